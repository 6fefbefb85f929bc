/*
 * Holds a product's option flags and modes, which Gson maps from JSON keys that match each
 * property name. Every field is nullable and defaults to null, so a key missing from the JSON
 * stays null. The class is Serializable, which also needs USBWorkingMode and MICSensitivity to be
 * serializable whenever those fields are set.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A null Boolean means the value was not supplied, which differs from false, so callers must check
 * for null before using it as a flag.
 */
data class ProductSettings(
    @SerializedName("supportRename") val supportRename: Boolean? = null,
    @SerializedName("feedbackToneStatus") val feedbackToneStatus: Boolean? = null,
    @SerializedName("leAudioStatus") val leAudioStatus: Boolean? = null,
    @SerializedName("topPanelLockStatus") val topPanelLockStatus: Boolean? = null,
    @SerializedName("supportBravonixAssistant") val supportBravonixAssistant: Boolean? = null,
    @SerializedName("usbWorkingMode") val usbWorkingMode: USBWorkingMode? = null,
    @SerializedName("micSensitivity") val micSensitivity: MICSensitivity? = null,
    @SerializedName("supportBravonixQuality") val supportBravonixQuality: Boolean? = null,
):Serializable{

    // supportBravonixQuality is left out of the text form
    override fun toString(): String {
        // Equality, hashing and copy still cover supportBravonixQuality, even though this text
        // form leaves it out.
        return "ProductSettings(supportRename=" + supportRename + ", feedbackToneStatus=" + feedbackToneStatus +
                ", leAudioStatus=" + leAudioStatus + ", topPanelLockStatus=" + topPanelLockStatus +
                ", supportBravonixAssistant=" + supportBravonixAssistant + ", usbWorkingMode=" + usbWorkingMode +
                ", micSensitivity=" + micSensitivity + ")"
    }
}
