/*
 * Receives an operation's outcome: a Throwable on failure, or a raw Map on success.
 */
package upnp.callback;

import java.util.Map;

public interface ResultCallback {
    void onError(Throwable error);

    void onSuccess(Map result);
}
