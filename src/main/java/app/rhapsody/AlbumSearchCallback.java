/*
 * Runs the first step of an album lookup: the first album in a search result triggers a track
 * request built from the query, and every failure reaches the PairCallback together with the
 * query.
 */
package app.rhapsody;

import com.galsaza.model.rhapsody.Album;

import java.util.List;

import com.galsaza.view.pagesmsccontent.rhapsody.newapi.TorrariaApi;

class AlbumSearchCallback implements ListCallback<Album> {
        final String query;
        final PairCallback callback;

        AlbumSearchCallback(final String query, final PairCallback callback) {
            this.query = query;
            this.callback = callback;
        }

        @Override
        public void onError(Throwable error) {
            this.callback.onError(error, query);
        }

        @Override
        public void onSuccess(List<Album> items) {
            Album firstAlbum;
            // The assignment inside the condition runs only for a non-empty list, so a null list,
            // an empty list or a null first item each report an Exception with an empty message.
            if (items == null || items.isEmpty() || (firstAlbum = items.get(0)) == null) {
                onError(new Exception(""));
                return;
            }
            // The URL template is filled with the query and a fixed string, and
            // AlbumTracksCallback later attaches the fetched tracks to firstAlbum.
            TorrariaApi.INSTANCE.getTracks(String.format(RhapsodyApiUrls.getAlbumTracksUrl(), this.query, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi"), true, new AlbumTracksCallback(this, firstAlbum));
        }
    }
