package listener;

/**
 * The end of a token refresh: the new token, or the error.
 */
public interface RefreshCallback {
    void onSuccess(String token);

    void onError(Exception e);
}
