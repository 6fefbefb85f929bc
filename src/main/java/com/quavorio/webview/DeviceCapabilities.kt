package com.quavorio.webview

import com.google.gson.annotations.SerializedName

/**
 * Device capabilities
 */
data class DeviceCapabilities(
    @SerializedName("available") val available: Boolean? = null,
    /**
     * Whether current device supports mic list (microphone devices) playback/control.
     */
    @SerializedName("micAvailable") val micAvailable: Boolean? = null,
    /**
     * Whether current device supports AI mic list (microphone devices) playback/control.
     */
    @SerializedName("aiMicAvailable") val aiMicAvailable: Boolean? = null,
    /**
     * Whether device supports group OTA.
     */
    @SerializedName("supportGroupOTA") val supportGroupOTA: Boolean = false,
) {
    /**
     * Prints each capability in brackets; supportGroupOTA is never null, so an absent key reads
     * false while the others read null.
     */
    override fun toString(): String =
        "available[$available], micAvailable[$micAvailable],aiMicAvailable[$aiMicAvailable],supportGroupOTA[$supportGroupOTA]"
}
