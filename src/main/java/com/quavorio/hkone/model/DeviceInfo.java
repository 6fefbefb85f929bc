/*
 * Serializable holder of a crc string and an HBCommonInfo object, set and read through plain
 * setters and getters with no checks.
 */
package com.quavorio.hkone.model;

import blesetup.model.HBCommonInfo;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    private static final long serialVersionUID = 739873385531270369L;

    private String crc;

    /**
     * Kept by reference; null until setHBCommonInfo is called.
     */
    private HBCommonInfo hbCommonInfo;

    public String getCrc() {
        return crc;
    }

    public HBCommonInfo getHBCommonInfo() {
        return hbCommonInfo;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public void setHBCommonInfo(HBCommonInfo hbCommonInfo) {
        this.hbCommonInfo = hbCommonInfo;
    }

    @Override
    public String toString() {
        return "BatteryInfo{" +
                "crc='" + crc + '\'' +
                ", hbCommonInfo=" + hbCommonInfo +
                '}';
    }
}
