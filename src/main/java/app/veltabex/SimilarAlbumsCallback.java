/*
 * Handles the similar-album request started by NewReleaseDetailCallback and reports under key 2 of
 * that callback's collector. A non-empty result is reported with a localized headless title and
 * the similar-album flag set, while an error, null or empty result reports null.
 */
package app.veltabex;

import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.view.pagesmsccontent.veltabex.detail.VeltabexDetailAdapter;

import java.util.List;

import app.util.DrawableTextUtils;

class SimilarAlbumsCallback implements VeltabexApi.ItemsCallback {

    /**
     * Collector and callback are read from this owner, so both keys reach the same collector.
     */
    final NewReleaseDetailCallback outer;

    SimilarAlbumsCallback(NewReleaseDetailCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onError(Throwable error, int statusCode) {
        outer.collector.collect(2, null, outer.callback);
    }

    @Override
    public void onSuccess(List<VeltabexBaseItem> result) {
        if (result == null || result.isEmpty() == true) {
            onError(new Exception("error"), 500);
            return;
        }
        VeltabexDetailAdapter.VeltabexDetailData similarAlbums = new VeltabexDetailAdapter.VeltabexDetailData();
        similarAlbums.setHeadLessTitle(DrawableTextUtils.getDisplayString("veltabex_Similar_Albums"));
        similarAlbums.setSimilarAlbumList(true);
        similarAlbums.setData(result);
        outer.collector.collect(2, similarAlbums, outer.callback);
    }
}
