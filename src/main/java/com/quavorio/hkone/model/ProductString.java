/*
 * Gson-filled holder for product-specific text: an authentication method, manual trigger texts for
 * Wi-Fi setup and factory reset, and a demo sound display name. Each field is bound to a JSON key
 * of the same name and returned unchanged. A field is null when its key is absent from the JSON.
 */
package com.quavorio.hkone.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductString implements Serializable {

    private static final long serialVersionUID = 6586633471800979239L;
    /**
     * authenticationMethod :
     * manualTriggerWiFiSetup :
     * manualTriggerFactoryReset :
     * demoSoundDisplayName :
     */

    @SerializedName("authenticationMethod")
    private String authenticationMethod;
    @SerializedName("manualTriggerWiFiSetup")
    private String manualTriggerWiFiSetup;
    @SerializedName("manualTriggerFactoryReset")
    private String manualTriggerFactoryReset;
    @SerializedName("demoSoundDisplayName")
    private String demoSoundDisplayName;

    /**
     * No trimming or defaulting is done here or in the other getters, so callers must handle null
     * and empty values themselves.
     */
    public String getAuthenticationMethod() {
        return authenticationMethod;
    }

    public String getDemoSoundDisplayName() {
        return demoSoundDisplayName;
    }

    public String getManualTriggerFactoryReset() {
        return manualTriggerFactoryReset;
    }

    public String getManualTriggerWiFiSetup() {
        return manualTriggerWiFiSetup;
    }

    public void setAuthenticationMethod(String authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    public void setDemoSoundDisplayName(String demoSoundDisplayName) {
        this.demoSoundDisplayName = demoSoundDisplayName;
    }

    public void setManualTriggerFactoryReset(String manualTriggerFactoryReset) {
        this.manualTriggerFactoryReset = manualTriggerFactoryReset;
    }

    public void setManualTriggerWiFiSetup(String manualTriggerWiFiSetup) {
        this.manualTriggerWiFiSetup = manualTriggerWiFiSetup;
    }

    @Override
    public String toString() {
        return "ProductString{" +
                "authenticationMethod='" + authenticationMethod + '\'' +
                ", manualTriggerWiFiSetup='" + manualTriggerWiFiSetup + '\'' +
                ", manualTriggerFactoryReset='" + manualTriggerFactoryReset + '\'' +
                ", demoSoundDisplayName='" + demoSoundDisplayName + '\'' +
                '}';
    }
}
