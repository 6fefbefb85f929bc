/*
 * Derives a device's host from the text of its cling identity, giving an empty string for a null
 * device or identity or an unparseable URL.
 */
package app.upnp;

import java.net.MalformedURLException;
import java.net.URL;

import org.teleal.cling.model.meta.Device;

public class DeviceUtils {

    public static String getDeviceHost(Device device) {
        if (device == null || device.getIdentity() == null) return "";

        String deviceURL = device.getIdentity().toString();
        if (deviceURL.contains("Descriptor")) {
            int index = deviceURL.indexOf("Descriptor");

            // Skips "Descriptor" and the one character after it.
            deviceURL = deviceURL.substring(index + 11);
        }

        try {
            URL host = new URL(deviceURL);

            return host.getHost();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return "";
    }

}
