/*
 * Holds a support flag that arrives from JSON as a string.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MicrophoneInfoFeature(
    @SerializedName("support")
    var support:String? = null
):Serializable{
    /**
     * Ignores case, so "TRUE" gives true; null or any other text gives false.
     */
    fun isSupport() = "true".equals(support,true)
}
