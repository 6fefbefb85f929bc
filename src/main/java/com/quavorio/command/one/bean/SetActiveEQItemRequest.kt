/*
 * Gson-mapped request holding a nullable EQ id, band number and EQ list payload.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SetActiveEQItemRequest(
    @SerializedName("active_eq_id")
    val activeEQID: String?,
    @SerializedName("band")
    val band: Int?,
    @SerializedName("eq_payload")
    val eqPayload: EQListPayload?,
) {
    /**
     * True only when the id is exactly the string "0"; a null or any other id gives false.
     */
    fun isCustomEQActive() = activeEQID == "0"
}
