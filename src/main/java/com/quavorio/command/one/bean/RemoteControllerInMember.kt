/*
 * Serializable Gson model that holds a remote controller style as an integer.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RemoteControllerInMember (
    @SerializedName("style")
    val style: Int
): Serializable
