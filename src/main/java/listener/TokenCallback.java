package listener;

/**
 * A valid access token, or the error that kept it from being had.
 */
public interface TokenCallback {
    void onToken(String token);

    void onError(Exception e);
}
