package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Bean of the Personal Listening Mode function.
 *
 * @Description
 *     Contains the value for Personal Listening Mode Support.
 */
data class PersonalListeningMode(
    @SerializedName("support")
    val support: String? = null
) : Serializable {
    /**
     * Matches "true" ignoring case; null or any other text gives false.
     */
    val isSupport: Boolean
        get() = "true".equals(support, true)
}
