/*
 * Pairs a group object with its primary device, both parsed by Gson and both nullable.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class MultiroomGroup(
    @SerializedName("group")
    var multiroomGroup:MultiroomGroupObject? = null,
    @SerializedName("primary_device")
    var primaryDevice:MultiroomGroupDevice? = null
)
