/*
 * Gson-mapped smart mode request: a string status plus two integer mode fields, all nullable and
 * null by default.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SetSmartModeRequest(
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("auto_mode_switch")
    var autoModeSwitch: Int? = null,
    @SerializedName("manual_mode")
    var manualMode: Int? = null
)
