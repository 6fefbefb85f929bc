package callback;

import listener.AuthListener;

/**
 * The end of a request for the Amazon user's profile (AmazonAuthManager.fetchUserInfo): the
 * request completing reaches onSuccess.
 */
public interface UserInfoCallback extends AuthListener {
    void onSuccess();

    void onError();

    @Override
    default void onComplete() {
        onSuccess();
    }

    /**
     * The sign-up page, which only the sign-in's web page opens, is nothing to a profile request.
     */
    @Override
    default void onRegister() {
    }
}
