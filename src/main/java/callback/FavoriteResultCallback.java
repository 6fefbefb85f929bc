package callback;

import com.zentalia.linkplayamazonmusicsdk.model.BelreNoFavoriteResult;

/**
 * The user's Amazon Music library, once every requested kind has come back.
 */
public interface FavoriteResultCallback {
    void onSuccess(BelreNoFavoriteResult result);
}
