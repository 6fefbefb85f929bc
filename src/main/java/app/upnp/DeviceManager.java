package app.upnp;

import android.text.TextUtils;

import com.galsaza.model.DeviceItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds the master (standalone or group-leading) Wi-Fi devices, keyed by uuid, in the order they
 * were added; {@link SlaveDeviceManager} holds the slaves. A device found on the network goes into
 * {@link #deviceMap} at once, before its status is read. Uuids are matched with
 * {@link #isSameDevice(String, String)}, which allows for the forms one device's uuid takes (the
 * UPnP UDN with "uuid:" and dashes, the status uuid without them).
 */
public class DeviceManager {
    private static final DeviceManager instance = new DeviceManager();

    /** The devices, by uuid. */
    public static final Map<String, DeviceItem> deviceMap = Collections.synchronizedMap(new LinkedHashMap<String, DeviceItem>());
    /** Uuids of devices whose status is still being read. */
    public static final Set<String> pendingDevices = Collections.synchronizedSet(new HashSet<String>());
    /** True while a device's status is being read. */
    public static volatile boolean syncing;
    /** Entries dropped by {@link #removeDeviceEntry} for a new item, still listed until it is stored (guarded by deviceMap). */
    private static final Map<String, DeviceItem> replacing = new LinkedHashMap<>();

    public static DeviceManager getInstance() {
        return instance;
    }

    public static DeviceManager instance() {
        return instance;
    }

    private DeviceManager() {
    }

    private static String normalize(String uuid) {
        if (uuid == null) {
            return "";
        }
        String s = uuid.trim();
        if (s.regionMatches(true, 0, "uuid:", 0, 5)) {
            s = s.substring(5);
        }
        return s.replace("-", "").toUpperCase(Locale.ROOT);
    }

    /**
     * True when both name the same device: equal once "uuid:", dashes and case are set aside, or
     * one the start of the other (a status uuid is the start of the device's UDN). Empty never
     * matches.
     */
    public boolean isSameDevice(String a, String b) {
        String na = normalize(a);
        String nb = normalize(b);
        if (na.isEmpty() || nb.isEmpty()) {
            return false;
        }
        return na.startsWith(nb) || nb.startsWith(na);
    }

    public boolean isSameUuid(String a, String b) {
        return isSameDevice(a, b);
    }

    public boolean matchesRouter(String router, String uuid) {
        return isSameDevice(router, uuid);
    }

    /** An empty key stores nothing. */
    public void addDevice(String key, DeviceItem deviceItem) {
        if (TextUtils.isEmpty(key) || deviceItem == null) {
            return;
        }
        synchronized (deviceMap) {
            deviceMap.put(key, deviceItem);
            replacing.keySet().removeIf(dropped -> isSameDevice(dropped, key));
        }
    }

    /** Replaces the stored item of the same device. */
    public void updateDevice(DeviceItem deviceItem) {
        if (deviceItem == null) {
            return;
        }
        String key = findKey(deviceItem.uuid);
        addDevice(key != null ? key : deviceItem.uuid, deviceItem);
    }

    private String findKey(String uuid) {
        synchronized (deviceMap) {
            if (uuid != null && deviceMap.containsKey(uuid)) {
                return uuid;
            }
            for (String key : deviceMap.keySet()) {
                if (isSameDevice(uuid, key)) {
                    return key;
                }
            }
        }
        return null;
    }

    public void removeDevice(String uuid) {
        synchronized (deviceMap) {
            String key = findKey(uuid);
            if (key != null) {
                deviceMap.remove(key);
            }
            replacing.keySet().removeIf(dropped -> isSameDevice(dropped, uuid));
        }
    }

    /**
     * Drops the entry that a new item of the device is about to replace: until it is stored, the
     * devices listed keep the old item, so a reader in between doesn't find the device gone.
     */
    public void removeDeviceEntry(String uuid) {
        synchronized (deviceMap) {
            String key = findKey(uuid);
            if (key != null) {
                replacing.put(key, deviceMap.remove(key));
            }
        }
    }

    public void removeByUuid(String uuid) {
        removeDevice(uuid);
    }

    /** The device of that uuid, or null. */
    public DeviceItem getDevice(String uuid) {
        String key = findKey(uuid);
        return key != null ? deviceMap.get(key) : null;
    }

    public DeviceItem getDeviceByUuid(String uuid) {
        return getDevice(uuid);
    }

    public DeviceItem findDevice(String uuid) {
        return getDevice(uuid);
    }

    public DeviceItem findDeviceByUuid(String uuid) {
        return getDevice(uuid);
    }

    /** The device whose Wi-Fi or Ethernet MAC is this one (case and colons set aside), or null. */
    public DeviceItem findDeviceByMac(String mac) {
        String target = normalizeMac(mac);
        if (target.isEmpty()) {
            return null;
        }
        for (DeviceItem item : getDevices()) {
            if (item.devStatus != null && (target.equals(normalizeMac(item.devStatus.mac))
                    || target.equals(normalizeMac(item.devStatus.ETH_MAC)))) {
                return item;
            }
        }
        return null;
    }

    private static String normalizeMac(String mac) {
        return mac == null ? "" : mac.replace(":", "").replace("-", "").trim().toUpperCase(Locale.ROOT);
    }

    /** The master whose uuid (or status uuid) the router names, or null. */
    public DeviceItem getMasterDevice(String router) {
        for (DeviceItem item : getDevices()) {
            if (isSameDevice(item.uuid, router)
                    || (item.devStatus != null && isSameDevice(item.devStatus.uuid, router))) {
                return item;
            }
        }
        return null;
    }

    /** A copy, in the order the devices were added, with the entries being replaced. */
    public List<DeviceItem> getDevices() {
        synchronized (deviceMap) {
            List<DeviceItem> list = new ArrayList<>(deviceMap.values());
            list.addAll(replacing.values());
            return list;
        }
    }

    public List<DeviceItem> getDeviceList() {
        return getDevices();
    }

    public List<DeviceItem> getAllDevices() {
        return getDevices();
    }

    public int getDeviceCount() {
        return deviceMap.size();
    }

    /** True while the device is held here. */
    public boolean isDeviceOnline(DeviceItem item) {
        return item != null && getDevice(item.uuid) != null;
    }

    /** The devices whose Router or master uuid names this device. */
    public List<DeviceItem> getDevicesByMaster(String uuid) {
        List<DeviceItem> list = new ArrayList<>();
        for (DeviceItem device : getDevices()) {
            if (isSameDevice(device.Router, uuid)
                    || (device.devStatus != null && isSameDevice(device.devStatus.master_uuid, uuid))) {
                list.add(device);
            }
        }
        return list;
    }

    public List<DeviceItem> getDevicesByRouter(String routerName) {
        return getDevicesByMaster(routerName);
    }

    /** Forgets every device, as the app exits. */
    public void release() {
        synchronized (deviceMap) {
            deviceMap.clear();
            replacing.clear();
        }
        pendingDevices.clear();
        syncing = false;
    }
}
