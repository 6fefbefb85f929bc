/*
 * One named action with optional string parameters, serialized as name and param.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GroupDeviceActionItem(
    @SerializedName("name")
    var name: String ?= null,

    @SerializedName("param")
    var param: Map<String, String> ?= null,

    ) {

}
