package listener;

import com.zentalia.linkplayamazonmusicsdk.model.BelreNoGenreSearchResult;

/**
 * The result of an Amazon Music search, sorted by kind, or the error.
 */
public interface AmazonSearchListener {
    void onSuccess(BelreNoGenreSearchResult result);

    void onFailed(Exception e);
}
