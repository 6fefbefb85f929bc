package callbacks;

/**
 * The end of a sign-out: done, or it failed.
 */
public interface LogoutCallback {
    void onSuccess();

    void onFailure();
}
