/*
 * Process-wide registry of slave DeviceItems keyed by uuid, kept in insertion order and guarded by
 * one ReentrantLock. Lookup and removal match keys with DeviceManager.isSameDevice, so an
 * equivalent uuid form can resolve to the stored key before the exact map access. Listing methods
 * return fresh ArrayLists that hold the shared DeviceItem objects. lockDevices and unlock expose
 * the lock so a caller can hold it across several calls; because it is reentrant, the same thread
 * can still call these methods meanwhile, and each lockDevices needs a matching unlock.
 */
package app.upnp;

import android.text.TextUtils;

import com.galsaza.model.DeviceItem;
import com.galsaza.model.rightfrag_obervable.RightFragMenuNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import app.upnp.DeviceManager;
import logging.AppLogger;

public class SlaveDeviceManager {
    /**
     * Created eagerly at class load, so getInstance needs no synchronization.
     */
    private static SlaveDeviceManager instance = new SlaveDeviceManager();
    /**
     * LinkedHashMap is not thread-safe, so every access below takes lock.
     */
    private LinkedHashMap<String, DeviceItem> deviceItems;
    private ReentrantLock lock;

    public static SlaveDeviceManager getInstance() {
        return instance;
    }

    private SlaveDeviceManager() {
        this.deviceItems = new LinkedHashMap();
        this.lock = new ReentrantLock();
    }

    public void unlock() {
        this.lock.unlock();
    }

    /**
     * The log line reads deviceItem before the key check. An empty key returns from inside try:
     * finally still unlocks, but the slave-added notification is skipped. A duplicate key replaces
     * the stored item.
     */
    public void addDevice(String key, DeviceItem deviceItem) {
        this.lock.lock();
        AppLogger.logDebug("UPnP", "WASlaveListDeviceManager:addDeviceItemByuuid: add slave into upnpDevices " + deviceItem.ssidName + ", uuid-> " + key + ", slave " + deviceItem.pendSlave);

        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }

            this.deviceItems.put(key, deviceItem);

        } finally {
            this.lock.unlock();
        }

        // The notification is sent after the lock is released, unlike removeDevice.
        RightFragMenuNotifier.getInstance().notifySlaveAdded();
    }

    /**
     * A device matches when its Router or its devStatus.master_uuid is the same device as
     * routerName; getDevicesByMaster applies the identical test.
     */
    public List<DeviceItem> getDevicesByRouter(String routerName) {
        List<DeviceItem> list;
        try {
            list = new ArrayList<>();
            this.lock.lock();
            Collection<DeviceItem> deviceItemList = this.deviceItems.values();
            Iterator it = deviceItemList.iterator();

            while (it.hasNext()) {
                DeviceItem device = (DeviceItem) it.next();

                if ( DeviceManager.getInstance().isSameDevice(device.Router, routerName) ||
                     DeviceManager.getInstance().isSameDevice(device.devStatus.master_uuid, routerName) ) {
                    list.add(device);
                }
            }

        } finally {
            this.lock.unlock();
        }

        return list;
    }

    /**
     * The first stored key that isSameDevice accepts replaces uuid; if none does, the plain get
     * returns the exact key's item or null.
     */
    public DeviceItem findDevice(String uuid) {
        try {
            this.lock.lock();
            Iterator<Map.Entry<String,DeviceItem>> it = deviceItems.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<String,DeviceItem> pairs = it.next();
                String tmUid = pairs.getKey();
                if (DeviceManager.getInstance().isSameDevice(uuid, tmUid)) {
                    uuid = tmUid;
                    break;
                }
            }

            return this.deviceItems.get(uuid);

        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Copies the values into a new list, so callers can iterate it without holding the lock.
     */
    public List<DeviceItem> getAllDevices() {
        List<DeviceItem> items;
        try {
            this.lock.lock();
            items = new ArrayList<>();

            Collection<DeviceItem> values = this.deviceItems.values();
            if (values != null && values.size() != 0) {
                Iterator it = values.iterator();

                while (it.hasNext()) {
                    DeviceItem deviceItem = (DeviceItem) it.next();
                    items.add(deviceItem);
                }
            }

        } finally {
            this.lock.unlock();
        }

        return items;
    }

    public List<DeviceItem> getDevicesByMaster(String s) {
        List<DeviceItem> list;
        try {
            list = new ArrayList<>();
            this.lock.lock();
            Collection<DeviceItem> deviceItemList = this.deviceItems.values();
            Iterator it = deviceItemList.iterator();

            while (it.hasNext()) {
                DeviceItem device = (DeviceItem) it.next();

                if ( DeviceManager.getInstance().isSameDevice(device.Router, s) ||
                        DeviceManager.getInstance().isSameDevice(device.devStatus.master_uuid, s) ) {
                    list.add(device);
                }
            }

        } finally {
            this.lock.unlock();
        }

        return list;
    }

    public void lockDevices() {
        this.lock.lock();
    }

    /**
     * Resolves uuid to a stored key as findDevice does, then removes it and notifies while still
     * holding the lock; an unknown uuid changes nothing and sends no notification.
     */
    public void removeDevice(String uuid) {
        this.lock.lock();
        try {
            Iterator<Map.Entry<String,DeviceItem>> it = deviceItems.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<String,DeviceItem> pairs = it.next();
                String tmUUID = pairs.getKey();
                if (DeviceManager.getInstance().isSameDevice(uuid, tmUUID)) {
                    uuid = tmUUID;
                    break;
                }
            }

            if (this.deviceItems.containsKey(uuid)) {
                this.deviceItems.remove(uuid);
                AppLogger.logDebug("UPnP", "WASlaveListDeviceManager:removeDeviceItemByuuid: remove slave into upnpDevices  , uuid-> " + uuid);

                RightFragMenuNotifier.getInstance().notifySlaveRemoved();
            }

        } finally {
            this.lock.unlock();
        }
    }
}
