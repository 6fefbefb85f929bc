/*
 * Gson model of the supported-models config: a product map keyed by string, a feature list, help
 * URLs and version strings. Every field is nullable and defaults to null, so a missing key leaves
 * null.
 */
package app.config

import com.google.gson.annotations.SerializedName
import com.ralteto.one.configuration.model.AppFeature
import java.util.HashMap
import java.util.LinkedList

/**
 * thirdPartyConfig is held as a raw string; this class does not parse it into ThirdPartyConfig.
 */
data class AppSupportedModels(
    @SerializedName("product_list")
    val modelList: HashMap<String, Model>? = null,

    @SerializedName("app_feature_config")
    val appFeatures: LinkedList<AppFeature>? = null,

    @SerializedName("help_url")
    val helpUrl: HelpUrls? = null,

    @SerializedName("third_party_config")
    val thirdPartyConfig: String? = null,

    @SerializedName("cross_bravonix_ver")
    val crossBravonixVer: String? = null,

    @SerializedName("web_assets_ver")
    val webAssetsVer: String? = null
) {
    /** Read by the product list's discovery check; no key fills it and nothing sets it. */
    @Transient
    val bluetoothConfig: Any? = null
}
