/*
 * Reply reporting whether deep sleep is supported.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DeepSleep(
    @SerializedName("support")
    val support: String? = null,
) : Serializable {
    /**
     * True only for "true" in any letter case; null or any other text gives false.
     */
    val isSupport: Boolean
        get() = "true".equals(support, ignoreCase = true)
}
