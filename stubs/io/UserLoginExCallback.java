// Stand-in for the speaker's play-queue extension of Cling (its UserLoginEx action; not served by any registry).
// The speaker's argument names are not known here: they are taken from the code's names for the values.
package io;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.playqueue.callback.PlayQueueCallback;

public abstract class UserLoginExCallback extends PlayQueueCallback {

    public UserLoginExCallback(Service service, String from, String accessToken, String refreshToken, String tryTime, String isRefresh) {
        super(service, "UserLoginEx");
        input("From", from);
        input("AccessToken", accessToken);
        input("RefreshToken", refreshToken);
        input("TryTime", tryTime);
        input("IsRefresh", isRefresh);
    }
}
