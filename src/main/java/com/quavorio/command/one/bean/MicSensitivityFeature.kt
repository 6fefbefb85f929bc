package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MicSensitivityFeature(
    @SerializedName("support")
    val support: String? = null
) : Serializable {

    /**
     * Any case of "true" counts. Null or other text means unsupported.
     */
    fun isSupport() = "true".equals(support, true)
}
