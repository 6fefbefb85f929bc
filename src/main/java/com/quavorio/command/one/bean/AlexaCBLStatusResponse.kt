/*
 * Login state code and message parsed from a status reply.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class AlexaCBLStatusResponse(
    @SerializedName("state")
    val state: Int? = null,
    @SerializedName("msg")
    val msg: String? = null
) {
    /**
     * True only when state matches the REQUESTING_TOKEN or REFRESHING_TOKEN value; a null state
     * gives false.
     */
    val logged: Boolean
        get() {
            val requestingToken = EnumCBLStatus.REQUESTING_TOKEN.value
            val refreshingToken = EnumCBLStatus.REFRESHING_TOKEN.value
            return (state != null) &&
                (requestingToken == state || refreshingToken == state)
        }
}
