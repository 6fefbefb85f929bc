/*
 * Holds dongle details that Gson reads from JSON. Each field is bound to its snake_case key by
 * @SerializedName and stays null when that key is missing. Serializable lets the whole object go
 * through Java serialization. usbOTASupport decides its answer from the capability list alone.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import com.quavorio.command.calvolin.gatt.ota.RemoteOTAConfig
import java.io.Serializable

data class DongleInfo (
        @SerializedName("hw_version")
        var hwVersion: String? = null,
        @SerializedName("fw_version")
        var fwVersion: String?= null,
        @SerializedName("serial_number")
        var serialNumber: String? = null,
        @SerializedName("is_connected")
        var isConnected: Boolean? = null,
        @SerializedName("vid")
        var vid: String? = null,
        @SerializedName("pid")
        var pid: String? = null,
        @SerializedName("cid")
        var cid: Int? = null,
        @SerializedName("bt_version")
        var btVersion: String? = null,
        @SerializedName("mcu_version")
        var mcuVersion:String? = null,
        @SerializedName("capability")
        var capability : MutableList<Int> ?= null,

        @SerializedName("remoteOTAConfig")
        var remoteOTAConfig: RemoteOTAConfig?= null
    ): Serializable{

        /**
         * Returns true only when capability contains 4. For example, [1, 4] gives true and [1, 2]
         * gives false.
         */
        fun usbOTASupport() : Boolean {
            val find = capability?.find { feature : Int ->
                feature == 4
            }

            // find yields null both when no entry matches and when capability is null, so a
            // missing list also gives false.
            return find != null
        }
}
