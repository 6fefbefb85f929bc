// Stand-in for the speaker's play-queue extension of Cling (its UserLogin action; not served by any registry).
// The speaker's argument names are not known here: they are taken from the code's names for the values.
package io;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.playqueue.callback.PlayQueueCallback;

public abstract class UserLoginCallback extends PlayQueueCallback {

    public UserLoginCallback(Service service, String accessToken) {
        super(service, "UserLogin");
        input("AccessToken", accessToken);
    }

    public UserLoginCallback(Service service, String accessToken, String refreshToken) {
        this(service, accessToken);
        input("RefreshToken", refreshToken);
    }

    public UserLoginCallback(Service service, String accessToken, boolean isRefresh) {
        this(service, accessToken);
        input("IsRefresh", isRefresh);
    }
}
