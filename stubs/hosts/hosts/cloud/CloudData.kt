package hosts.cloud

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * Stand-in cloud's data: what the stand-in of the app's cloud serves, read from data/cloud.json
 * beside this file. The cloud turns it into its endpoints' answers.
 */
class CloudData {
    class User(
        val email: String = "", val password: String = "",
        @SerializedName("first_name") val firstName: String = "", @SerializedName("last_name") val lastName: String = "",
        @SerializedName("country_code") val countryCode: String = ""
    )

    class Firmware(
        val version: String = "", @SerializedName("min_firmware_version") val minFirmwareVersion: String = "",
        @SerializedName("release_date") val releaseDate: String = "",
        /** The release notes' points by language. */
        @SerializedName("whats_new") val whatsNew: Map<String, List<String>> = emptyMap()
    )

    class Product(
        val pid: String = "", @SerializedName("model_name") val modelName: String = "", val category: String = "",
        @SerializedName("adv_format") val advFormat: String? = null,
        /** The model's tags (e.g. "Soundbar"), as its model config gives them. */
        val tags: List<String> = emptyList(),
        val capability: List<String> = emptyList(), @SerializedName("max_volume") val maxVolume: Int = 0,
        /** The streaming and voice-assistant services that the model plays. */
        @SerializedName("streaming_va_capability") val streamingVaCapability: List<String> = emptyList(),
        /** The colours by colour id. */
        val colors: Map<String, String> = emptyMap(),
        /** True when the product's usage page is offered. */
        val usage: Boolean = false,
        val firmware: Firmware? = null,
        /** The companion app that the support list sends the product to ("calvolin", "portable", "soundbar"). */
        @SerializedName("redirection_app") val redirectionApp: String? = null,
        /** The version of the product's pictures, as its model config gives it. */
        @SerializedName("image_version") val imageVersion: String? = null,
        /** The shortcuts that the product's card and page offer. */
        val shortcuts: List<Shortcut> = emptyList(),
        /** The model config's firmware-update settings (CRC type, reboot time, battery threshold, the check's ids). */
        @SerializedName("ota_parameters") val otaParameters: JsonObject? = null,
        /** The lowest firmware versions from which the model's settings are offered. */
        @SerializedName("fwCompatibilityCheck") val fwCompatibilityCheck: JsonObject? = null,
        /** The model's preset EQs, served as its preset_eq.json. */
        @SerializedName("preset_eq") val presetEq: List<JsonObject> = emptyList(),
        /** The microphone brands and their models (each model's dB and sensitivity), served as the band models' mic_models.json. */
        @SerializedName("mic_models") val micModels: List<JsonObject> = emptyList(),
        /** How many wireless mics the model's set holds, which its firmware update checks before it starts. */
        @SerializedName("mic_count") val micCount: Int? = null
    )

    /** A shortcut of a model: its id, its kind, whether the card shows it unasked, and its page in the product's package. */
    class Shortcut(
        val id: String = "", val type: String = "", @SerializedName("is_default") val isDefault: Boolean = false,
        val link: String = ""
    )

    /** A question of a product's FAQ page and its answer. */
    class Question(val question: String = "", val answer: String = "")

    class Campaign(
        val id: String = "", val type: String = "", val name: String = "",
        @SerializedName("start_date") val startDate: String = "", @SerializedName("end_date") val endDate: String = "",
        val priority: Int = 0, @SerializedName("impression_limit") val impressionLimit: Int = 0,
        /** The model names and the region codes that the campaign runs for. */
        val products: List<String> = emptyList(), val regions: List<String> = emptyList()
    )

    class Banner(@SerializedName("product_name") val productName: String = "", val title: String = "", val link: String = "")

    @SerializedName("country_code") val countryCode: String = ""
    @SerializedName("app_features") val appFeatures: List<String> = emptyList()
    /** The cross-platform pages' and the web assets' versions. */
    @SerializedName("config_versions") val configVersions: Map<String, String> = emptyMap()
    @SerializedName("feature_flags") val featureFlags: JsonObject = JsonObject()
    val users: List<User> = emptyList()
    val products: List<Product> = emptyList()
    /**
     * The firmware that only the OTA store (ota-storage) holds, by product: products on none of the
     * lists (support lists, add-product page), as the app's default product 2182, the USB mic.
     */
    @SerializedName("ota_store_only") val otaStoreOnly: List<Product> = emptyList()
    /** The products of the One support list (cross_bravonix/<version>/jblone_support_list.json), by pid. */
    @SerializedName("jblone_support") val oneSupport: List<String> = emptyList()
    /**
     * The systems that the One speakers make together (served as multichannel_combination_config.json):
     * each its id, type and models, a model by the project names that its speakers report, its pids
     * and the channels that it plays.
     */
    @SerializedName("multichannel_combinations") val multichannelCombinations: List<JsonObject> = emptyList()
    /**
     * Where the speakers of a system stand (served as multichannel_placement_config.json): each its
     * combination's id and its placements, a model by its model name and pid, how many of it stand
     * there, and the picture and text of that place.
     */
    @SerializedName("multichannel_placements") val multichannelPlacements: List<JsonObject> = emptyList()
    /** The legal documents' texts by kind ("privacy", "eula") and language. */
    val legal: Map<String, Map<String, String>> = emptyMap()
    /** The FAQ pages' texts by page name. */
    val faq: Map<String, String> = emptyMap()
    /** The questions of the products' FAQ pages: those of every product ("all"), then those of a category. */
    @SerializedName("product_faq") val productFaq: Map<String, List<Question>> = emptyMap()
    /** The customer-service channels by language, as the channels' API gives them. */
    @SerializedName("customer_service") val customerService: Map<String, JsonObject> = emptyMap()
    val banners: List<Banner> = emptyList()
    val campaigns: List<Campaign> = emptyList()

    fun product(pid: String?): Product? = products.firstOrNull { it.pid.equals(pid, ignoreCase = true) }

    /** A product whose firmware the OTA store holds: one of the products, or one of the store's own. */
    fun storeProduct(pid: String?): Product? = product(pid) ?: otaStoreOnly.firstOrNull { it.pid.equals(pid, ignoreCase = true) }

    fun productNamed(modelName: String?): Product? = products.firstOrNull { it.modelName.equals(modelName, ignoreCase = true) }

    companion object {
        /** The data file, from the project's folder (the working folder of the tests and the start command). */
        fun load(): CloudData {
            val base = System.getProperty("basedir") ?: "."
            return File(base, "stubs/hosts/hosts/cloud/data/cloud.json").reader().use { Gson().fromJson(it, CloudData::class.java) }
        }
    }
}
