/*
 * Wraps the primary device under the "primary_device" key for a multiroom join.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class JoinMultiroomParam(
    @SerializedName("primary_device")
    var primaryDevice: JoinMultiroomPrimaryDevice? = null,
)
