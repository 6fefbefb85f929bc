/*
 * Keeps a single shared registry of Device objects in two Android ArrayAdapters, one for devices
 * and one for menu entries, along with the current selection and play settings. init must run
 * first, because it creates both adapters. Every adapter change is made while holding one
 * ReentrantLock. The menu methods also send MenuSlideManager's device-change notice so that menu
 * observers update.
 */
package com.galsaza.model;

import android.app.Application;
import android.widget.ArrayAdapter;

import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.utils.StringUtils;

import java.util.concurrent.locks.ReentrantLock;

import app.upnp.DeviceManager;
import org.teleal.cling.model.meta.Device;

public class DeviceRegistry {
    /**
     * The instance is created when the class loads, but its adapters stay null until init runs.
     */
    private static DeviceRegistry instance = new DeviceRegistry();

    private ArrayAdapter<Device> deviceAdapter;
    private ArrayAdapter<Device> menuAdapter;
    public int selectedIndex = -1;
    public int playMode = 0;
    public int repeatMode = 1;
    public Device selectedDevice;
    public String selectedName;
    /**
     * Every method that touches the adapters takes this lock. The synchronized methods also hold
     * the instance monitor, but only this lock keeps them apart from findDevice, removeDevice and
     * init.
     */
    ReentrantLock lock = new ReentrantLock();

    private DeviceRegistry() {
    }

    public static DeviceRegistry getInstance() {
        return instance;
    }

    public synchronized void addOrUpdateDevice(Device device) {
        lock.lock();
        try {
            // getPosition matches by equals. An equal Device already listed is removed, and the
            // new object is inserted at the same index, so list order is kept: a match at index 2
            // stays at index 2.
            int position = deviceAdapter.getPosition(device);
            if (position >= 0) {
                // Device already in the added, replace

                deviceAdapter.remove(device);
                deviceAdapter.insert(device, position);
            } else {
                deviceAdapter.add(device);
            }

            deviceAdapter.notifyDataSetChanged();

        } finally {
            lock.unlock();
        }
    }

    public synchronized void addOrUpdateMenuDevice(Device device) {
        lock.lock();
        try {
            int position = menuAdapter.getPosition(device);
            if (position >= 0) {
                // Device already in the added, replace

                menuAdapter.remove(device);
                menuAdapter.insert(device, position);
            } else {
                menuAdapter.add(device);
            }

            // Menu observers get the device-change notice first, and then the adapter refreshes
            // its views.
            MenuSlideManager.getInstance().notifyMdsChanged();
            menuAdapter.notifyDataSetChanged();
        } finally {
            lock.unlock();
        }
    }

    public Device findDevice(String uuid) {
        Device device = null;
        if (StringUtils.isEmpty(uuid)) {
            return device;
        }
        lock.lock();
        // A missing or empty adapter releases the lock and returns null here, outside the try
        // block, so the finally unlock is not reached for this case.
        if (this.deviceAdapter == null
                || this.deviceAdapter.getCount() == 0) {
            lock.unlock();
            return null;
        }
        try {
            int count = this.deviceAdapter.getCount();
            for (int i = 0; i < count; i++) {
                Device vDevice = this.deviceAdapter.getItem(i);
                if (vDevice != null && vDevice.getIdentity() != null) {
                    String vUuId = vDevice.getIdentity().getUdn().toString();
                    // The first device whose UDN string isSameUuid accepts wins, and devices
                    // without an identity are skipped.
                    if (DeviceManager.getInstance().isSameUuid(vUuId, uuid)) {
                        device = vDevice;
                        break;
                    }
                }
            }
        } finally {
            lock.unlock();
        }
        return device;
    }

    public Device removeDevice(String UUID) {
        lock.lock();
        Device removed = null;
        try {
            for (int i = 0; i < deviceAdapter.getCount(); i++) {
                String u = deviceAdapter.getItem(i).getIdentity().getUdn().toString();
                // Unlike findDevice, this compares the UDN string with exact equals. It returns
                // the removed Device, or null if nothing matched.
                if (u != null && u.equals(UUID)) {
                    removed = deviceAdapter.getItem(i);
                    break;
                }
            }
            if (removed != null)
                deviceAdapter.remove(removed);
        } finally {
            lock.unlock();
        }
        return removed;
    }

    public synchronized void removeMenuDevice(Device device) {
        lock.lock();
        try {
            int position = menuAdapter.getPosition(device);
            // The device is removed only if it is listed, but both notifications fire either way.
            if (position >= 0) {
                menuAdapter.remove(device);
            }

            MenuSlideManager.getInstance().notifyMdsChanged();
            menuAdapter.notifyDataSetChanged();
        } finally {
            lock.unlock();
        }
    }

    public void init(Application context) {
        lock.lock();
        try {
            // Recreating the adapters drops every registered entry. selectedIndex, playMode and
            // repeatMode keep their values.
            deviceAdapter = new ArrayAdapter<Device>(context,
                    android.R.layout.simple_list_item_1);
            menuAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
            selectedDevice = null;
            selectedName = null;
        } finally {
            lock.unlock();
        }
    }
}
