/*
 * Holds one feature flag, read from JSON as text.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DongleInfoFeature( @SerializedName("support") var support: String? = null): Serializable{
    /**
     * Compares ignoring case, so "TRUE" gives true, while null or any other text gives false.
     */
    fun isSupport(): Boolean {
        return "true".equals(support, true)
    }
}
