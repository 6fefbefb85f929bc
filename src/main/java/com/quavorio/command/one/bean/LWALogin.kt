/*
 * Serializable Gson bean with one mutable support string, which is null when the key is absent.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LWALogin(
    @SerializedName("support") var support: String? = null
) : Serializable
