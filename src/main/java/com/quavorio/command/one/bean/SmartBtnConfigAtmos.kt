/*
 * Atmos section: an on/off status text plus a level.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SmartBtnConfigAtmos(
    @SerializedName("status") var status: String = "off",
    @SerializedName("atmos_level") var atmosLevel: Int = 0
) {
    /**
     * Matches on case-insensitively; any other status reads as off.
     */
    fun on(): Boolean {
        return status.equals("on", ignoreCase = true)
    }

    override fun toString(): String {
        return "status[$status] atmosLevel[$atmosLevel]"
    }
}
