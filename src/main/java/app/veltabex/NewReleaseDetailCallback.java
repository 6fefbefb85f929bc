/*
 * Finishes a detail request for one new-release album and feeds a DetailResultCollector through
 * the shared callback, with key 1 for the track list and key 2 for similar albums. A good response
 * first copies its album info onto the shared item, then reports the tracks. Unless skipSimilar is
 * set, and only when the item has a positive genre id, it calls VeltabexApi.getNewReleases with a
 * SimilarAlbumsCallback that reports key 2. Failures report null to the same keys, so the
 * collector still gets a result for each key.
 */
package app.veltabex;

import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailAlbumInfoItem;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.view.pagesmsccontent.veltabex.detail.DetailResultCollector;
import com.galsaza.view.pagesmsccontent.veltabex.detail.VeltabexDetailAdapter;

import java.util.List;

import app.locale2.CryptoUtils;

class NewReleaseDetailCallback implements VeltabexApi.ItemsCallback {

    final VeltabexNewReleasesItem item;
    final DetailResultCollector collector;
    final VeltabexApi.DetailCallback callback;
    /**
     * When true, this callback only reports key 1, on success and on error alike.
     */
    final boolean skipSimilar;

    NewReleaseDetailCallback(VeltabexNewReleasesItem item, DetailResultCollector collector, VeltabexApi.DetailCallback callback, boolean skipSimilar) {
        this.item = item;
        this.collector = collector;
        this.callback = callback;
        this.skipSimilar = skipSimilar;
    }

    @Override
    public void onError(Throwable error, int statusCode) {
        // The error and status code are not inspected: any failure reports null tracks, and also
        // null similar albums unless skipSimilar is set.
        collector.collect(1, null, callback);
        if (skipSimilar == false) {
            collector.collect(2, null, callback);
        }
    }

    @Override
    public void onSuccess(List<VeltabexBaseItem> result) {
        if (result == null || result.isEmpty() == true) {
            onError(new Exception("error"), 500);
            return;
        }

        // Only the first element is used, and a wrong type is handled like an empty response.
        VeltabexBaseItem bt = result.get(0);
        if (!(bt instanceof NewReleaseDetailItem)) {
            onError(new Exception("error"), 500);
            return;
        }
        NewReleaseDetailItem it = (NewReleaseDetailItem) bt;
        NewReleaseDetailAlbumInfoItem albumInfo = it.mAlbumInfoItem;
        if (albumInfo != null) {
            item.media_count = albumInfo.media_count;
            item.tracks_count = albumInfo.tracks_count;
            item.duration = albumInfo.duration;
            item.genre_name = albumInfo.genre_name;
            // A non-numeric genre id leaves item.genre_id as it was, and that old value then
            // decides the check below.
            if (CryptoUtils.isNumeric(albumInfo.genre_id)) {
                item.genre_id = Integer.parseInt(albumInfo.genre_id);
            }
            item.maximum_bit_depth = albumInfo.maximum_bit_depth;
            item.maximum_sampling_rate = albumInfo.maximum_sampling_rate;
            item.label_name = albumInfo.label_name;
            item.hires = albumInfo.hires;
            item.image_large = albumInfo.image_large;
            item.artist_name = albumInfo.artist_name;
            item.artist_id = albumInfo.artist_id;
            item.goodies_original_url = albumInfo.goodies_original_url;
            item.copyright = albumInfo.copyright;
            item.release_date_original = albumInfo.release_date_original;
        }

        VeltabexDetailAdapter.VeltabexDetailData tracks = new VeltabexDetailAdapter.VeltabexDetailData();
        tracks.setData(it.mTracksList);
        collector.collect(1, tracks, callback);

        if (skipSimilar == true) {
            return;
        }

        // Without a positive genre id no similar-album request is made, and key 2 is reported as
        // null at once.
        if (item.genre_id <= 0) {
            collector.collect(2, null, callback);
            return;
        }

        VeltabexApi.ItemsCallback similarCallback = new SimilarAlbumsCallback(this);
        VeltabexApi.getNewReleases(item, 0, 500, similarCallback);
    }
}
