/*
 * Second step of the album lookup: stores the fetched tracks on the album chosen by
 * AlbumSearchCallback and hands that album, with the original query, to the same PairCallback.
 */
package app.rhapsody;

import com.galsaza.model.rhapsody.Album;
import com.galsaza.model.rhapsody.Tracks;

import java.util.List;

class AlbumTracksCallback implements ListCallback<Tracks> {
        final AlbumSearchCallback outer;
        final Album album;

        AlbumTracksCallback(final AlbumSearchCallback albumSearchCallback, final Album album) {
            this.outer = albumSearchCallback;
            this.album = album;
        }

        @Override
        public void onError(Throwable error) {
            this.outer.callback.onError(error, outer.query);
        }

        @Override
        public void onSuccess(List<Tracks> items) {
            // Items are stored as given, so a null list leaves the album with null tracks and is
            // still reported as success.
            this.album.tracks = items;
            this.outer.callback.onSuccess(this.album, this.outer.query);
        }
    }
