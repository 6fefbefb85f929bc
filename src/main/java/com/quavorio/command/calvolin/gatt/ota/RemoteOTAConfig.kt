/*
 * Holds an update description whose fields are bound to fixed JSON names for Gson: version, local
 * file path, MD5 checksum, target MAC and release notes keyed by string.
 */
package com.quavorio.command.calvolin.gatt.ota

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RemoteOTAConfig : Serializable {
    @SerializedName("updateAvailable")
    var isUpdateAvailable = false

    @SerializedName("version")
    var version: String? = null

    @SerializedName("localPath")
    var localPath: String? = null

    @SerializedName("md5")
    var checkSum: String? = null

    @SerializedName("deviceMAC")
    var deviceMAC: String? = null

    @SerializedName("whatsNew")
    var whatsNew: Map<String, WhatsNew>? = null

    /**
     * Depends only on a non-blank localPath; isUpdateAvailable is not read here.
     */
    fun otaAvailable(): Boolean {
        return !localPath.isNullOrBlank()
    }

    data class WhatsNew(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("points")
        val points: List<String>? = null
    ) : Serializable
}
