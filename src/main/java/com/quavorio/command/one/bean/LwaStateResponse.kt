/*
 * Gson bean for a state reply that holds an error code, a numeric state and optional LwaMeta.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class LwaStateResponse(
    @SerializedName("error_code") val errorCode: Int? = null,
    @SerializedName("state") val state: Int? = null,
    @SerializedName("meta") val meta: LwaMeta? = null
) {
    /**
     * True only when state equals EnumLWAStatus.LOGGED.value; a null state gives false.
     */
    val logged: Boolean
        get() {
            val loggedValue: Int = EnumLWAStatus.LOGGED.value
            return (state != null && loggedValue == state)
        }

    /**
     * An error code of zero means success, and null counts as failure.
     */
    fun success(): Boolean {
        return errorCode != null && errorCode == 0
    }
}
