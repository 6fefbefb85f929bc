package listener;

/**
 * The steps of an Amazon sign-in in the web page: the register page opened, the account was
 * signed in and its profile stored, the sign-in failed, or it was cancelled.
 */
public interface AuthListener {
    void onRegister();

    void onComplete();

    void onFailure();

    void onCancel();
}
