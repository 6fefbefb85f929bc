/*
 * Gson-mapped, Serializable holder of a raw support string, null when absent.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RoonReady(
    @SerializedName("support") var support: String? = null
) : Serializable
