/*
 * Nests brands, each listing its microphone models with db and sensitivity values; @Keep preserves
 * these names through code shrinking.
 */
package com.ralteto.one.configuration.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BandBoxMicModels(val brandList: List<Brand>) : Serializable {
    @Keep
    data class Brand(val id: Int, val name: String, val models: List<Model>) : Serializable

    @Keep
    data class Model(
        val id: Int, val name: String,
        val db: Float,
        val sensitivity: Float
    ) : Serializable
}
