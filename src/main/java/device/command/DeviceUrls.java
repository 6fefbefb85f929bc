/*
 * Turns a DeviceItem into the request URLs for one device. Each method except
 * getStatusExUrlForHost copies the item's IP and devStatus.security into a new DeviceInfoParam and
 * hands it to the matching DeviceCommands builder, which prefixes HttpClient2.buildUrl of that IP.
 * Callers must pass an item whose devStatus is set, since each of those methods reads it.
 */
package device.command;

import com.galsaza.model.DeviceInfoParam;
import com.galsaza.model.DeviceItem;

/**
 * Device URL generators using DeviceCommands
 */
public class DeviceUrls {

    /**
     * Get sleep timer URL
     */
    public static String getSleepTimerUrl(DeviceItem deviceItem) {
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = deviceItem.IP;
        param.security = deviceItem.devStatus.security;
        return DeviceCommands.sleepTimerQuery(param);
    }

    /**
     * Get status URL
     */
    public static String getStatusUrl(DeviceItem devItem, String iP) {
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = devItem.IP;
        param.security = devItem.devStatus.security;
        // iP is a separate argument appended after getStatus:ip: and need not match the device's
        // own IP.
        return DeviceCommands.statusQuery(param, iP);
    }

    /**
     * Get status ex URL for device item
     */
    public static String getStatusExUrl(DeviceItem deviceItem) {
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = deviceItem.IP;
        param.security = deviceItem.devStatus.security;
        return DeviceCommands.statusExQuery(param);
    }

    /**
     * Get status ex URL for HOST
     */
    public static String getStatusExUrlForHost(String HOST) {
        return "https://" + HOST + "/httpapi.asp?command=getStatusEx";
    }

    /**
     * Get player command URL
     */
    public static String getPlayerCmdUrl(DeviceItem deviceItem, String url) {
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = deviceItem.IP;
        param.security = deviceItem.devStatus.security;
        return DeviceCommands.playerCmdPlay(param, url);
    }

    /**
     * Get factory restore URL
     */
    public static String getFactoryRestoreUrl(DeviceItem deviceItem) {
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = deviceItem.IP;
        param.security = deviceItem.devStatus.security;
        return DeviceCommands.factoryRestoreCmd(param);
    }

    /**
     * Get time sync URL
     */
    public static String getTimeSyncUrl(DeviceItem deviceItem, String timezone) {
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = deviceItem.IP;
        param.security = deviceItem.devStatus.security;
        return DeviceCommands.timeSyncCmd(param, timezone);
    }

    /**
     * Get sleep timer set URL
     */
    public static String getSleepTimerSetUrl(DeviceItem deviceItem, int sleepTime) {
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = deviceItem.IP;
        param.security = deviceItem.devStatus.security;
        // sleepTime goes through %d, so 30 ends the URL with setSleepTimer:sleep_timer=30.
        return DeviceCommands.sleepTimerSetCmd(param, sleepTime);
    }

    /**
     * Get multiroom channel URL
     */
    public static String getMultiroomChannelUrl(DeviceItem deviceItem, String slaveIP, int channel) {
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = deviceItem.IP;
        param.security = deviceItem.devStatus.security;
        // The slave IP and the channel follow multiroom:SlaveChannel: and are separated by a
        // colon, as in multiroom:SlaveChannel:S:1 for slave S and channel 1.
        return DeviceCommands.multiroomChannelCmd(param, slaveIP, channel);
    }

    /**
     * Get multiroom volume URL
     */
    public static String getMultiroomVolumeUrl(DeviceItem deviceItem, String slaveIP, int vol) {
        DeviceInfoParam param = new DeviceInfoParam();
        param.IP = deviceItem.IP;
        param.security = deviceItem.devStatus.security;
        // Same shape as the channel URL, with the volume in last place after
        // multiroom:SlaveVolume: and the slave IP.
        return DeviceCommands.multiroomVolumeCmd(param, slaveIP, vol);
    }
}
