/*
 * Static helpers around the application's UPnP service and result callbacks. subscribe and
 * unsubscribe hand a callback to the service's control point and do nothing while the application
 * holds no service. The failure helpers combine a method name, an optional invocation, a response
 * and content into one IllegalStateException message and pass it to the callback's onError;
 * nothing is written to a log. Every notify path ignores a null callback.
 */
package upnp.callback;

import com.galsaza.app.ZentaliaApplication;

import java.util.Map;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.model.message.UpnpResponse;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;

public abstract class UpnpHelper {

    public static void subscribe(ActionCallback subscriptionListener) {
        AndroidUpnpService service = ZentaliaApplication.instance.upnpService;
        if (service == null) {
            return;
        }
        service.getControlPoint().execute(subscriptionListener);
    }

    /**
     * The body matches subscribe: the control point simply executes whichever callback it
     * receives.
     */
    public static void unsubscribe(ActionCallback subscriptionHandle) {
        AndroidUpnpService service = ZentaliaApplication.instance.upnpService;
        if (service == null) {
            return;
        }
        service.getControlPoint().execute(subscriptionHandle);
    }

    public static void logFailure(String method, UpnpResponse response, String content, ResultCallback callback) {
        logFailureWithError(method, null, response, content, callback);
    }

    public static void logFailureWithError(String method, ActionInvocation actionException, UpnpResponse response, String content, ResultCallback callback) {
        // Parts are appended in the order error code, content, response; for example, method
        // "Play" with content "timeout" and no invocation or response gives "Play failure ----> &
        // ErrorMessage: timeout".
        StringBuilder errorMsg = new StringBuilder(method + " failure ---->");
            if (actionException != null && actionException.getFailure() != null) {
            errorMsg.append(" & ErrorCode: ").append(actionException.getFailure().getErrorCode());
        }
        if (content != null) {
            errorMsg.append(" & ErrorMessage: ").append(content);
        }
        if (response != null) {
            errorMsg.append(" & UpnpResponse: ").append(response.toString());
        }

        notifyError(new IllegalStateException(errorMsg.toString()), callback);
    }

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
