/*
 * Gson-mapped equalizer setting with name, id, band and payload; eqStatus is mutable so on() can
 * switch it in place.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class EQSetting(
    @SerializedName("eq_name")
    val eqName: String? = null,
    @SerializedName("eq_id")
    val eqID: String? = null,
    @SerializedName("eq_status")
    var eqStatus: String? = null,
    @SerializedName("band")
    val band: Int? = null,
    @SerializedName("eq_payload")
    val eqPayload: EQPayload? = null
) {
    fun on() {
        // Only changes this object's field; the on() body sends nothing anywhere.
        eqStatus = "on"
    }
}
