/*
 * Image and asset names for one color variant of a product, filled by Gson from JSON. Several
 * getters lower-case the stored name with Locale.ROOT so that it matches Android resource naming
 * whatever the device language is. getDeviceImage alone maps a null or empty value to an empty
 * string. getColorID and getMomentTrigger return their values unchanged.
 */
package com.quavorio.hkone.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class ProductImage implements Serializable {

    private static final long serialVersionUID = 3093663502559780662L;
    /**
     * colorID : Black
     * deviceImage :
     * primarySpeaker :
     * wifiReset :
     * factoryReset :
     * authentication :
     * momentTrigger :
     * oobe_discovering_processing_image :
     */

    @SerializedName("colorID")
    private String colorID;
    @SerializedName("deviceImage")
    private String deviceImage;
    @SerializedName("primarySpeaker")
    private String primarySpeaker;
    @SerializedName("wifiReset")
    private String wifiReset;
    @SerializedName("factoryReset")
    private String factoryReset;
    @SerializedName("authentication")
    private String authentication;
    @SerializedName("momentTrigger")
    private String momentTrigger;
    private String oobe_discovering_processing_image;

    /**
     * Expects authentication to be set, since it is lower-cased without an empty check; for
     * example "Key_Press" becomes "key_press".
     */
    public String getAuthentication() {
        return authentication.toLowerCase(Locale.ROOT);
    }

    public String getColorID() {
        return colorID;
    }

    /**
     * An empty string rather than null lets callers pass the result straight on to string and
     * resource lookups. Locale.ROOT avoids locale-specific case rules such as the Turkish dotted
     * i.
     */
    public String getDeviceImage() {
        if (TextUtils.isEmpty(deviceImage)) {
            return "";
        }
        return deviceImage.toLowerCase(Locale.ROOT);
    }

    public String getMomentTrigger() {
        return momentTrigger;
    }

    public String getOobe_discovering_processing_image() {
        // Like getAuthentication, this has no empty check, so the field must be set before the
        // call.
        return oobe_discovering_processing_image.toLowerCase(Locale.ROOT);
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public void setColorID(String colorID) {
        this.colorID = colorID;
    }

    public void setDeviceImage(String deviceImage) {
        this.deviceImage = deviceImage;
    }

    public void setMomentTrigger(String momentTrigger) {
        this.momentTrigger = momentTrigger;
    }

    public void setOobe_discovering_processing_image(String oobe_discovering_processing_image) {
        this.oobe_discovering_processing_image = oobe_discovering_processing_image;
    }

    @Override
    public String toString() {
        return "ProductImage{" +
                "colorID='" + colorID + '\'' +
                ", deviceImage='" + deviceImage + '\'' +
                ", primarySpeaker='" + primarySpeaker + '\'' +
                ", wifiReset='" + wifiReset + '\'' +
                ", factoryReset='" + factoryReset + '\'' +
                ", authentication='" + authentication + '\'' +
                ", momentTrigger='" + momentTrigger + '\'' +
                ", oobe_discovering_processing_image='" + oobe_discovering_processing_image + '\'' +
                '}';
    }
}
