/*
 * Gson-mapped device description that binds the JSON keys cid and name to colorId and productName.
 * All fields default to null.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class DeviceInfo2(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("pid")
    val pid: String? = null,
    @SerializedName("cid")
    val colorId: String? = null,
    @SerializedName("name")
    val productName: String? = null,
    @SerializedName("vid")
    val vid: String? = null,
    @SerializedName("btMACCrc")
    val btMACCrc: String? = null,
    @SerializedName("imgSrc")
    val imageSrc: String? = null
) {
    /**
     * Prints one bracketed line per field but leaves out colorId and imageSrc.
     */
    override fun toString(): String {
        return "id[${id}]\n" +
                "pid[${pid}]\n" +
                "name[${productName}]\n" +
                "vid[${vid}]\n" +
                "btMACCrc[${btMACCrc}]"
    }
}
