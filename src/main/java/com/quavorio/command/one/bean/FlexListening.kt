/*
 * Flex listening support flag: isSupport accepts "true" in any casing and treats null as false.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FlexListening(@SerializedName("support") val support: String? = null):Serializable {
    val isSupport: Boolean
        get() = "true".equals(support, ignoreCase = true)
}
