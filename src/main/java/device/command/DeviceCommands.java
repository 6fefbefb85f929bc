package device.command;

import com.galsaza.model.DeviceInfoParam;

import app.net.https.HttpClient2;

/**
 * Utility class containing all device URL commands
 */
public class DeviceCommands {

    /**
     * Build URL for sleep timer query
     */
    public static String sleepTimerQuery(DeviceInfoParam deviceInfo) {
        // Command text is concatenated directly onto the buildUrl base, with no separator or
        // encoding added here.
        String url = HttpClient2.buildUrl(deviceInfo.IP) + "getSleepTimer";
        return url;
    }

    /**
     * Build URL for status query
     */
    public static String statusQuery(DeviceInfoParam deviceInfo, String iP) {
        String url = HttpClient2.buildUrl(deviceInfo.IP) + "getStatus:ip:" + iP;
        return url;
    }

    /**
     * Build URL for status ex query
     */
    public static String statusExQuery(DeviceInfoParam deviceInfo) {
        String url = HttpClient2.buildUrl(deviceInfo.IP) + "getStatusEx";
        return url;
    }

    /**
     * Build URL for player command play
     */
    public static String playerCmdPlay(DeviceInfoParam deviceInfo, String url) {
        String fullUrl = HttpClient2.buildUrl(deviceInfo.IP) + "setPlayerCmd:play:" + url;
        return fullUrl;
    }

    /**
     * Build URL for factory restore command
     */
    public static String factoryRestoreCmd(DeviceInfoParam deviceInfo) {
        String url = HttpClient2.buildUrl(deviceInfo.IP) + "setFactoryRestore";
        return url;
    }

    /**
     * Build URL for time sync command
     */
    public static String timeSyncCmd(DeviceInfoParam deviceInfo, String timezone) {
        String url = HttpClient2.buildUrl(deviceInfo.IP) + "timeSync:" + timezone;
        return url;
    }

    /**
     * Build URL for sleep timer set command
     */
    public static String sleepTimerSetCmd(DeviceInfoParam deviceInfo, int sleepTime) {
        // String.format runs over the whole URL, so a '%' inside the base would also be read as a
        // format specifier. Example: sleepTime 30 gives "...setSleepTimer:sleep_timer=30".
        String url = HttpClient2.buildUrl(deviceInfo.IP) + "setSleepTimer:sleep_timer=%d";
        url = String.format(url, sleepTime);
        return url;
    }

    /**
     * Build URL for multiroom channel command
     */
    public static String multiroomChannelCmd(DeviceInfoParam deviceInfo, String slaveIP, int channel) {
        String url = HttpClient2.buildUrl(deviceInfo.IP) + "multiroom:SlaveChannel:" + slaveIP
                + ":" + channel;
        return url;
    }

    /**
     * Build URL for multiroom volume command
     */
    public static String multiroomVolumeCmd(DeviceInfoParam deviceInfo, String slaveIP, int vol) {
        String url = HttpClient2.buildUrl(deviceInfo.IP) + "multiroom:SlaveVolume:" + slaveIP
                + ":" + vol;
        return url;
    }
}
