/*
 * Fetches a device's status over HTTP and stores the result on that device. fetchStatus builds the
 * getStatusEx URL from the device's IP and issues a GET through HttpClient2. It decodes the reply
 * bytes as UTF-8 JSON and writes the parsed property, the raw JSON and a map form back onto the
 * DeviceItem before calling the StatusCallback. Request and parse failures are reported through
 * onError.
 */
package devicestatus;

import app.net.https.HttpClient2;
import app.net.https.HttpResult;

import com.galsaza.model.DeviceInfoParam;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;
import com.galsaza.utils.GsonUtils2;

public class DeviceStatusFetcher {
    private static DeviceStatusFetcher instance;

    private DeviceStatusFetcher() {
    }

    public static DeviceStatusFetcher getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (DeviceStatusFetcher.class) {
                if (instance == null) {
                    instance = new DeviceStatusFetcher();
                }
            }
        }
        return instance;
    }

    /**
     * Reads item.devStatus.security, so the item and its devStatus must both be non-null before
     * fetchStatus is called.
     */
    private DeviceInfoParam buildDeviceInfoParam(DeviceItem item) {
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = item.IP;
        param.security = item.devStatus.security;
        return param;
    }

    public void fetchStatus(final DeviceItem deviceItem, final StatusCallback callback) {
        String url = StatusUrlBuilder.buildUrl(buildDeviceInfoParam(deviceItem));
        HttpClient2.getInstance().get(url, new HttpClient2.ResultCallback() {
            @Override
            public void onSuccess2(Object response) {
                // A null or non-HttpResult response goes to onError2, so the callback gets
                // onError.
                if (response == null) {
                    onError2(new Exception("err"));
                    return;
                }
                if (!(response instanceof HttpResult)) {
                    onError2(new Exception("err"));
                    return;
                }
                HttpResult httpResult = (HttpResult) response;
                DeviceProperty property;
                try {
                    String jsonString = new String(httpResult.bytes, "UTF-8");
                    property = DeviceProperty.withJsonConvert(jsonString);
                    if (deviceItem != null) {
                        // Because devStatus is replaced here, the next fetchStatus for this item
                        // takes its security value from this reply.
                        deviceItem.devStatus = property;
                        deviceItem.devStatus.deviceStatus = jsonString;
                        deviceItem.deviceInfoDictionary = GsonUtils2.parseJsonToMap2(jsonString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the map parse throws, devStatus has already been replaced, so the item
                    // keeps the new property while the callback gets onError.
                    onError2(e);
                    return;
                }
                // onSuccess is called outside the parse's try, so an exception it throws does not
                // also reach onError; it is only logged, as the caller has had its answer.
                if (callback != null) {
                    try {
                        callback.onSuccess(property);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError2(Exception e) {
                // With no callback, errors are dropped, though a successful reply still updates
                // the device item.
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    public interface StatusCallback {
        void onError(Throwable th);

        void onSuccess(DeviceProperty deviceProperty);
    }
}
