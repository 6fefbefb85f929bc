package amazonlogin;

/**
 * The answer of a Login with Amazon request: its data (the token, the profile), or the error.
 */
public interface ResultCallback {
    void onSuccess(Object data);

    void onError(Exception e);
}
