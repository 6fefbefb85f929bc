/*
 * Bridges the web view's party light JSON model and the device-side PLDevInfo and PLLightInfo
 * types, with Gson serialized names matching the JSON keys. fromLightInfo merges the two device
 * structures into one flat object, and toDevInfo and toLightInfo split it back into them.
 * ConnectedCalvolin is built separately from a bravonix mode and the primary device found by
 * findPrimaryDevice.
 */
package com.quavorio.webview.models

import com.google.gson.annotations.SerializedName
import com.quavorio.command.partylight.BravonixMode
import com.quavorio.command.partylight.PLDevInfo
import com.quavorio.command.partylight.PLLightInfo
import com.quavorio.command.partylight.Switch
import com.quavorio.partylight.findPrimaryDevice

/**
 * Every field is nullable with a null default, so an object can carry any subset of the feature
 * values.
 */
data class JsPartyLightFeature(
    @SerializedName("bravonixEnable")
    val bravonixEnable: Boolean? = null,
    @SerializedName("danceModeEnable")
    val danceModeEnable: Boolean? = null,
    @SerializedName("soundDetectionEnable")
    val soundDetectionEnable: Boolean? = null,
    @SerializedName("backLightEnable")
    val backLightEnable: Boolean? = null,
    @SerializedName("speedValue")
    val speedValue: Int? = null,
    @SerializedName("brightnessValue")
    val brightnessValue: Int? = null,
    @SerializedName("memberCount")
    val memberCount: Int? = null,
    @SerializedName("connectedCalvolin")
    val connectedCalvolin: ConnectedCalvolin? = null,
    @SerializedName("stageEnable")
    val stageEnable: Boolean? = null,
) {
    /**
     * Only the bravonix, sound detection and dance mode flags are carried over; the other fields
     * are ignored here.
     */
    fun toDevInfo(): PLDevInfo {
        return PLDevInfo(
            bravonixMode = BravonixMode.fromBoolean(bravonixEnable),
            soundDetection = Switch.fromBoolean(soundDetectionEnable),
            danceMode = Switch.fromBoolean(danceModeEnable),
        )
    }

    /**
     * Speed and brightness pass through unchanged, null included; only the backlight flag goes
     * through Switch conversion.
     */
    fun toLightInfo(): PLLightInfo {
        return PLLightInfo(
            backLightSwitch = Switch.fromBoolean(backLightEnable),
            speed = speedValue,
            brightness = brightnessValue,
        )
    }


    /**
     * status holds the Int value of a ConnStatus entry, not the enum itself.
     */
    data class ConnectedCalvolin(
        @SerializedName("status")
        val status: Int? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("pId")
        val pId: String? = null,
        @SerializedName("cId")
        val cId: String? = null,
    ){
        /**
         * These numeric codes are what fromBravonixMode writes into status.
         */
        enum class ConnStatus(val value: Int){
            Waiting(0),
            Connected(1),
            ConnectedOther(2),
        }
        companion object {
            fun fromBravonixMode(
                speakerIDtoLight: String,
                bravonixMode: BravonixMode?,
            ): ConnectedCalvolin? {
                // OFF or unknown mode yields no ConnectedCalvolin at all.
                if (bravonixMode == null || bravonixMode == BravonixMode.OFF) return null
                // Looked up once and used for both the link check and the name and id fields; it
                // may be null.
                val primaryDev = findPrimaryDevice()
                // ON and ON_NOT_LINKED both map to Waiting (0); any other mode leaves status null.
                val status = when (bravonixMode) {
                    BravonixMode.ON, BravonixMode.ON_NOT_LINKED ->  ConnStatus.Waiting.value
                    BravonixMode.ON_LINKED -> {
                        // A MAC matching speakerIDtoLight, ignoring letter case, gives Connected
                        // (1); a different MAC or no primary device gives ConnectedOther (2).
                        if (primaryDev?.getMacAddress().equals(speakerIDtoLight, ignoreCase = true) == true)
                            ConnStatus.Connected.value
                        else ConnStatus.ConnectedOther.value
                    }
                    else -> null
                }
                // Still returned when no primary device exists, with name, pId and cId all null.
                return ConnectedCalvolin(
                    status = status,
                    name = primaryDev?.getDeviceName(),
                    pId = primaryDev?.deviceId,
                    cId = primaryDev?.getColorId(),
                )
            }
        }
    }

    companion object {
        /**
         * Either argument may be null; the fields derived from a missing argument get whatever the
         * null conversions produce.
         */
        fun fromLightInfo(
            plLightInfo: PLLightInfo? = null,
            plDevInfo: PLDevInfo? = null
        ): JsPartyLightFeature {
            // memberCount, connectedCalvolin and stageEnable are never filled here, so they stay
            // null.
            return JsPartyLightFeature(
                bravonixEnable = BravonixMode.toBoolean(plDevInfo?.bravonixMode),
                danceModeEnable = Switch.toBoolean(plDevInfo?.danceMode),
                soundDetectionEnable = Switch.toBoolean(plDevInfo?.soundDetection),
                backLightEnable = Switch.toBoolean(plLightInfo?.backLightSwitch),
                speedValue = plLightInfo?.speed,
                brightnessValue = plLightInfo?.brightness,
            )
        }
    }
}
