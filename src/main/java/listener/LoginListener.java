package listener;

/**
 * The end of a web sign-in: the authorization code, a cancel, or an error.
 */
public interface LoginListener {
    void onAuthCode(String authCode);

    void onCancel();

    void onError(Exception e);
}
