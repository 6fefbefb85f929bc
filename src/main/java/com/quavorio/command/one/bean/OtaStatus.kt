/*
 * Carries an OTA status report parsed by Gson and exposes its raw status code as an enum.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

/**
 * Bean of OTA command function status.
 */
data class OtaStatus(
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("progress")
    val progress: Int? = null,
    @SerializedName("firmware")
    val firmware: String? = null
) {
    /**
     * Recomputed on every read by passing the raw, possibly null, status to
     * EnumOtaStatus.fromValue.
     */
    val enumStatus: EnumOtaStatus
        get() = EnumOtaStatus.fromValue(status)

    override fun toString(): String {
        return "type[$type] status[$status] progress[$progress] firmware[$firmware]"
    }
}
