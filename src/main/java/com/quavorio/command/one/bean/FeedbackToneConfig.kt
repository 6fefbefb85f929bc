/*
 * Feedback tone support flag: isSupport is true for "true" in any casing, and false when the value
 * is null.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FeedbackToneConfig(@SerializedName("support") var support:String? = null): Serializable {
    val isSupport:Boolean
        get() = "true".equals(support, ignoreCase = true)
}
