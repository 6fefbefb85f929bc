/*
 * Receives a single favorite result, and the interface declares no separate error path.
 */
package app.rhapsody;

import com.galsaza.model.rhapsody.TorrariaFavoriteResult;

public interface FavoriteResultCallback {

    void onResult(TorrariaFavoriteResult result);
}
