package devicestatus;

import net.HttpClient;

import com.galsaza.model.DeviceInfoParam;

public class StatusUrlBuilder {
    public static String buildUrl(DeviceInfoParam param) {
        String base = HttpClient.buildUrl(param.IP);
        // The command is appended as-is, so the base must already end with its separator.
        return base + "getStatusEx";
    }
}
