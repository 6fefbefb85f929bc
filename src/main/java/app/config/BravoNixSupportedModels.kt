package app.config

import com.google.gson.annotations.SerializedName
import com.ralteto.one.configuration.model.BravoNixModel
import java.util.HashMap

/**
 * product_list maps string keys to BravoNixModel and is null when absent.
 */
data class BravoNixSupportedModels(
    @SerializedName("product_list")
    val modelList: HashMap<String, BravoNixModel>? = null,
)
