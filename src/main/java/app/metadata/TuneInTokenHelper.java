/*
 * Sends a GET for the refresh-token path on the device's address through the shared HttpClient2
 * instance; a null device is ignored and the callback is not invoked.
 */
package app.metadata;

import com.galsaza.model.DeviceItem;

import app.net.https.HttpClient2;
import app.net.https.NoOpCallback;

/**
 * 刷新TuneIn Token帮助类
 */
public class TuneInTokenHelper {

    private static String tokenKey(DeviceItem device) {
        return HttpClient2.buildUrl(device.IP) + "refreshTuneinToken";
    }

    public static void refreshTuneinToken(DeviceItem device, NoOpCallback callback) {
        if (device == null) {
            return;
        }
        HttpClient2.getInstance().get(tokenKey(device), callback);
    }
}
