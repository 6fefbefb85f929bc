package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Fields are declared non-null, but Gson fills them by reflection, so an absent key is not
 * rejected.
 */
data class BatteryItemInMember(
    @SerializedName("identifier") val identifier: String,
    @SerializedName("category") val category: Int,
    @SerializedName("label") val label: String,
    @SerializedName("battery_level") val batteryLevel: Int,
    @SerializedName("charging") val charging: Boolean
) : Serializable {
    /** The sort key of a battery within its member: the reply gives none, so all keep their order. */
    val index: Int get() = 0
}
