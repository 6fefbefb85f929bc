package cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import discovery.DeviceNotifyInfo;

/**
 * Written from its one caller, IPScanReceiver, which stores each scanned device's notify info by
 * uuid. Nothing reads the map.
 */
public class DeviceCache2 {
    public static final Map<String, DeviceNotifyInfo> notifyInfoMap = new ConcurrentHashMap<>();
}
