/*
 * Serializable Gson bean that nests ProjectionLight and LightElement under a top-level support
 * string.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Lighting(
    @SerializedName("support") val support: String? = null,
    @SerializedName("projection_light") val projectionLight: ProjectionLight? = null,
    @SerializedName("light_element") val lightElement: LightElement? = null
) : Serializable {

    /**
     * Only a case-insensitive "true" counts as supported; null or any other text gives false.
     */
    fun isSupport(): Boolean {
        return "true".equals(support, ignoreCase = true)
    }
}
