/*
 * Serializable bean for one device in a group, with plain getters and setters over its fields. It
 * adds two derived values: a combined version label, and a support link read from the product
 * config by device name.
 */
package com.quavorio.hkone.newmultichannel;

import android.text.TextUtils;

import app.productconfig.ProductConfigHelper;

import java.io.Serializable;

public class Members implements Serializable {
    private static final long serialVersionUID = -535912429450998783L;
    private int color_id;
    private String device_name;
    private String friendly_name;
    private String id;
    private String mac;
    private String one_os_ver;
    private String release_date;
    private String serial_number;
    private String version;

    /**
     * An int field, so it reads 0 when never set.
     */
    public int getColor_id() {
        return color_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getFriendly_name() {
        return friendly_name;
    }

    public String getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getOne_os_ver() {
        return one_os_ver;
    }

    public String getRelease_date() {
        return release_date;
    }

    public String getSerial_number() {
        return serial_number;
    }

    /**
     * Looks up the model config using device_name as the key and returns its support URL; the
     * result depends entirely on what the product config holds for that name.
     */
    public String getSupportUrl() {
        return ProductConfigHelper.INSTANCE.getModelConfigByName(getDevice_name()).getUrl().getUrlSupport();
    }

    /**
     * Without a one_os_ver value the plain version is returned unchanged, possibly null. Otherwise
     * the label wraps both, e.g. one_os_ver "2.1" and version "3.4" give "OneOS 2.1 (3.4)".
     */
    public String getVersion() {
        String fmtOneOs = one_os_ver;
        if (TextUtils.isEmpty(fmtOneOs))
            return version;
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("OneOS ");
        sBuffer.append(fmtOneOs);
        sBuffer.append(" (");
        // A null version is appended as the text "null", since StringBuffer.append writes null
        // that way.
        sBuffer.append(version);
        sBuffer.append(")");
        return sBuffer.toString();
    }

    public void setColor_id(int colorId) {
        color_id = colorId;
    }

    public void setDevice_name(String deviceName) {
        device_name = deviceName;
    }

    public void setFriendly_name(String friendlyName) {
        friendly_name = friendlyName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOne_os_ver(String oneOsVer) {
        one_os_ver = oneOsVer;
    }

    public void setRelease_date(String releaseDate) {
        release_date = releaseDate;
    }

    public void setSerial_number(String serialNumber) {
        serial_number = serialNumber;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Shows the stored version field, not the combined label that getVersion builds.
        return "Members{" +
                "color_id=" + color_id +
                ", device_name='" + device_name + '\'' +
                ", friendly_name='" + friendly_name + '\'' +
                ", id='" + id + '\'' +
                ", release_date='" + release_date + '\'' +
                ", serial_number='" + serial_number + '\'' +
                ", mac='" + mac + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
