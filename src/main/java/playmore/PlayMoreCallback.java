/*
 * Receives the boolean outcome or the error of a play-more menu action.
 */
package playmore;

public interface PlayMoreCallback {
    void onResult(boolean isFavorite);
    void onError(Throwable e);
}
