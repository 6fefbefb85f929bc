/*
 * Holds a preset EQ category with its display name, sample rate and bands, which Gson reads from
 * the params key.
 */
package app.config

import com.google.gson.annotations.SerializedName

/**
 * The params getter has no backing field, so Gson fills only bands, and both names return the same
 * list.
 */
data class PresetEQDataConfig(
    @SerializedName("category_id")
    val categoryId: String? = null,

    @SerializedName("display_name")
    val displayName: String? = null,

    @SerializedName("sample_rate")
    val sampleRate: Int? = null,

    @SerializedName("params")
    val bands: List<PresetEQBandDataConfig>? = null
) {
    /** The bands, under the JSON key's name. */
    val params: List<PresetEQBandDataConfig>?
        get() = bands
}
