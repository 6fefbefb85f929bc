package devicetype;

/**
 * Sorts UPnP devices by their device type, the URN that the device announces
 * (urn:schemas-upnp-org:device:MediaRenderer:1).
 */
public final class DeviceTypeUtil {

    private DeviceTypeUtil() {
    }

    public static boolean isMediaRenderer(String deviceType) {
        return deviceType != null && deviceType.contains(":device:MediaRenderer:");
    }

    public static boolean isMediaServer(String deviceType) {
        return deviceType != null && deviceType.contains(":device:MediaServer:");
    }
}
