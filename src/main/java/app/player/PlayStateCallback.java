package app.player;

/**
 * Whether an item is a favourite (or the like yes/no state). The answer comes in as onFavorite and
 * reaches onSuccess, then onResult, whichever a listener overrides; an error counts as a no.
 */
public abstract class PlayStateCallback {

    public void onFavorite(boolean favorite) {
        onSuccess(favorite);
    }

    public void onSuccess(boolean ok) {
        onResult(ok);
    }

    public void onResult(boolean ok) {
    }

    public void onError(Exception e) {
        onSuccess(false);
    }
}
