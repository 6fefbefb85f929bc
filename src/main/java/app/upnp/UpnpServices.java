package app.upnp;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;

/**
 * Finds one of a speaker's UPnP services. A service is known not by its type but by the actions
 * that the code sends to it: the first service of the device that offers any of them.
 */
public final class UpnpServices {

    /** The service of the speaker's control, volume and alarm actions. */
    public static final UpnpServices AlarmService = new UpnpServices("GetControlDeviceInfo", "GetVolume",
            "SetVolume", "SetMute", "SetChannel", "AirplayAutoSyncDelay", "StreamServicesCapability",
            "GetAlarmQueue", "SetAlarmQueue", "DeleteAlarmQueue");

    /** The speaker's play-queue service. */
    public static final UpnpServices PlayQueue = new UpnpServices("BrowseQueue", "CreateQueue",
            "PlayQueueWithIndex", "GetKeyMapping", "SetKeyMapping", "UserLogin", "UserLogout");

    /** The transport service (play, pause, seek and the position and transport state). */
    public static final UpnpServices Transport = new UpnpServices("Play", "Pause", "Stop", "Seek",
            "GetPositionInfo", "GetTransportInfo");

    /** The service of the speaker's room calibration. */
    public static final UpnpServices Calibration = new UpnpServices("Calibrate");

    private final String[] actions;

    private UpnpServices(String... actions) {
        this.actions = actions;
    }

    /** The service, or null for a null device or one that offers none of the actions. */
    public Service getService(Device device) {
        if (device == null) {
            return null;
        }
        for (Service service : device.getServices()) {
            for (String action : actions) {
                if (service.getAction(action) != null) {
                    return service;
                }
            }
        }
        return null;
    }

    public Service findService(Device device) {
        return getService(device);
    }
}
