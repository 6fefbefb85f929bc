/*
 * Builds the status URL by appending getStatusEx to the base URL that HttpClient2 forms from the
 * device IP.
 */
package devicestatus;

import app.net.https.HttpClient2;

import com.galsaza.model.DeviceInfoParam;

public class StatusUrlBuilder {
    public static String buildUrl(DeviceInfoParam param) {
        String base = HttpClient2.buildUrl(param.IP);
        return base + "getStatusEx";
    }
}
