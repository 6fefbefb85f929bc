/*
 * Holds a read-only multiroom support flag that arrives as a string.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MultiroomFeature(
    @SerializedName("support")
    val support: String? = null): Serializable{
    /**
     * Ignores case, so "True" counts; null or any other value gives false.
     */
    fun isSupport() = "true".equals(support, true)
}
