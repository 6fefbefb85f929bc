package upnp.callback;

import com.galsaza.app.ZentaliaApplication;

import java.util.Map;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.model.message.UpnpResponse;

import control.SubscriptionListener;
import control.SubscriptionHandle;
import un.c_2;

/**
 * Static helpers for UPnP subscriptions and for delivering results to callbacks.
 */
public abstract class UpnpHelper {

    public static void subscribe(SubscriptionListener subscriptionListener) {
        AndroidUpnpService service = ZentaliaApplication.instance.upnpService;
        // When the UPnP service is not available, this silently does nothing.
        if (service == null) {
            return;
        }
        service.c().d(subscriptionListener);
    }

    public static void unsubscribe(SubscriptionHandle subscriptionHandle) {
        AndroidUpnpService service = ZentaliaApplication.instance.upnpService;
        if (service == null) {
            return;
        }
        service.c().g(subscriptionHandle);
    }

    public static void logFailure(String method, UpnpResponse response, String content, ResultCallback callback) {
        logFailureWithError(method, null, response, content, callback);
    }

    /**
     * Builds "method failure ----> & ErrorCode: … & ErrorMessage: … & UpnpResponse: …", leaving
     * out each part whose source is null. It reports the message as an IllegalStateException.
     */
    public static void logFailureWithError(String method, c_2 actionException, UpnpResponse response, String content, ResultCallback callback) {
        StringBuilder errorMsg = new StringBuilder(method + " failure ---->");
            if (actionException != null && actionException.b() != null) {
            errorMsg.append(" & ErrorCode: ").append(actionException.b().getErrorCode());
        }
        if (content != null) {
            errorMsg.append(" & ErrorMessage: ").append(content);
        }
        if (response != null) {
            errorMsg.append(" & UpnpResponse: ").append(response.toString());
        }

        notifyError(new IllegalStateException(errorMsg.toString()), callback);
    }

    /**
     * A null callback makes both notify methods no-ops.
     */
    public static void notifyError(Throwable ex, ResultCallback callback) {
        if (callback != null) {
            callback.onError(ex);
        }
    }

    public static void notifySuccess(Map map, ResultCallback callback) {
        if (callback != null) {
            callback.onSuccess(map);
        }
    }
}
