/*
 * Gson request that sends one pressed key as a string under key_pressed.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class SendAppControllerRequest(
    @SerializedName("key_pressed") val keyPressed: String? = null,
)
