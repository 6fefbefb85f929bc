package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Bean of the OOBE Encryption function.
 *
 * @Description
 *     Contains the value for OOBE Encryption Support.
 */
data class OOBEEncryption(
    @SerializedName("support")
    val support: String? = null
) : Serializable {
    /**
     * Matches "true" ignoring case, so "TRUE" counts; null or any other text gives false.
     */
    val isSupport: Boolean
        get() = "true".equals(support, true)
}
