/*
 * Carries the two inputs of a login check, the device and the service's source string, through
 * plain getters and setters.
 */
package com.galsaza.action.lpmslib.bean;

import com.galsaza.model.DeviceItem;

/**
 * A login check request: which music service, on which device.
 */
public class MSLoginCheckInfo {

    private DeviceItem deviceItem;
    /**
     * The service's name as text; nothing here checks it.
     */
    private String source;

    public DeviceItem getDeviceItem() {
        return deviceItem;
    }

    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
