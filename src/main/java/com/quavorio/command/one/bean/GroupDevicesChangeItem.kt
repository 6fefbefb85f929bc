/*
 * One device entry in a group change notice: an integer role, an id and a ResponseSet payload. All
 * three are nullable and default to null.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GroupDevicesChangeItem(
                                  @SerializedName("group_role")
                                  val groupRole: Int? = null,
                                  @SerializedName("id")
                                  val id: String ?= null,
                                  @SerializedName("payload")
                                  val payload: ResponseSet ?= null,
)
