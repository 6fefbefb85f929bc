/*
 * Top-level multiroom state: an availability flag, role and status strings, and the nested group
 * with its primary device.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

/**
 * featureAvailable is a nullable Boolean, so callers must handle null apart from false.
 */
data class MultiroomInfo(
    @SerializedName("feature_available")
    var featureAvailable: Boolean? = null,
    @SerializedName("role")
    var role:String? = null,
    @SerializedName("status")
    var status:String? = null,
    @SerializedName("multiroom_group")
    var multiroomGroup:MultiroomGroup? = null
)
