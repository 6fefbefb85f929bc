/*
 * Describes one member as read by Gson, with channels, color, checksum, names, id, latency and
 * volume; pid is transient, so default Gson settings and Java serialization both skip it.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Member(
    @SerializedName("channel")
    var channel: List<String> = emptyList(),
    @SerializedName("color_id")
    var colorId: Int? = 0,//返回的为hex，要toString(16)
    @SerializedName("crc")
    var crc: String? = null,
    @SerializedName("device_name")
    var deviceName: String? = null,
    @SerializedName("friendly_name")
    var friendlyName: String? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("latency")
    var latency: Float? = 0f,
    @SerializedName("volume")
    var volume: Float? = 0f,

    @Transient
    var pid: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 7094258044050891603L
    }

    /**
     * Radix 16 with no padding or prefix, for example 255 gives "ff"; a null colorId gives null.
     */
    fun getColorIdHex() = colorId?.toString(16)
    /**
     * Splits id into two-character pairs joined by colons, for example "a1b2c3" becomes
     * "a1:b2:c3"; an odd length leaves a one-character last pair.
     */
    fun getMacAddr() = id?.chunked(2)?.joinToString(":")

    override fun toString(): String {
        return "Member(channel=$channel, colorId=$colorId, crc=$crc, deviceName=$deviceName, friendlyName=$friendlyName, id=$id)"
    }
}
