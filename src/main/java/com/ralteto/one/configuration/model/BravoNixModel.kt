package com.ralteto.one.configuration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Data class representing command data for BravoNix.
 *
 * @property modelName The name of the model.
 * @property advFormat The advertising format.
 * @property cmdFormat The command format.
 */
data class BravoNixModel(
    @SerializedName("model_name")
    val modelName: String? = null,
    @SerializedName("adv_format")
    val advFormat: String? = null,
    @SerializedName("cmd_format")
    val cmdFormat: String? = null,
    @SerializedName("image_version")
    val imageVer: String? = null,
    @SerializedName("category")
    val category: String? = null,
) : Serializable
