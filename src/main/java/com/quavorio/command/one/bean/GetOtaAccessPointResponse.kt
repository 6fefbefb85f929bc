/*
 * Gson decodes an OTA access point reply into nullable fields, filling packageName from either
 * packet_name or package_name.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GetOtaAccessPointResponse(
    @SerializedName(value = "error_code")
    val errorCode: Int? = null,
    @SerializedName(value = "type")
    val type: String? = null,
    @SerializedName(value = "url")
    val url: String? = null,
    @SerializedName(value = "packet_name", alternate = ["package_name"])
    val packageName: String? = null,
) {
    /**
     * Prints each field as name[value] on its own line, and absent values show as null.
     */
    override fun toString(): String =
        "errorCode[$errorCode]\n" +
                "type[$type]\n" +
                "url[$url]\n" +
                "packageName[$packageName]"
}
