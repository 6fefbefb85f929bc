/*
 * Describes one EQ preset read from a JSON list: its name, id, band and payload of gain and fs
 * values.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class EQListItem(
    @SerializedName("eq_name") val eqName: String? = null,
    @SerializedName("eq_id") val eqID: String? = null,
    @SerializedName("band") val band: Int? = null,
    @SerializedName("eq_payload") val eqListPayload: EQListPayload? = null
){
    /**
     * Puts each field in brackets; a null field prints as [null].
     */
    override fun toString(): String {
        return "eqName[$eqName] eqID[$eqID] band[$band] eqListPayload[$eqListPayload]"
    }
}
