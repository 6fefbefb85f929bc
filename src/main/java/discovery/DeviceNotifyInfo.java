package discovery;

/**
 * A speaker reported online outside the UPnP search (a local broadcast or an IP scan): its
 * address, its UPnP uuid, its status uuid and its MAC address.
 */
public class DeviceNotifyInfo {
    private String ip;
    private String uuid;
    private String statUuid;
    private String mac;

    public DeviceNotifyInfo(String ip, String uuid, String statUuid, String mac) {
        this.ip = ip;
        this.uuid = uuid;
        this.statUuid = statUuid;
        this.mac = mac;
    }

    public DeviceNotifyInfo(String ip, String uuid, String statUuid) {
        this(ip, uuid, statUuid, "");
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getStatUuid() {
        return statUuid;
    }

    public void setStatUuid(String statUuid) {
        this.statUuid = statUuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
