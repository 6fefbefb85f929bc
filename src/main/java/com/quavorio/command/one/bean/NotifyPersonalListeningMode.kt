/*
 * Holds a listening mode status string; isOn matches only an exact lowercase on, so null or ON
 * gives false.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class NotifyPersonalListeningMode constructor(
    @SerializedName("status")
    var status: String? = null
) {
    fun isOn(): Boolean {
        return "on" == status
    }
}
