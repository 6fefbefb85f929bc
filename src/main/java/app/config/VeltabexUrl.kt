/*
 * Same pattern: two nullable links mapped by Gson from the annotated JSON keys.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class VeltabexUrl(
    @SerializedName("learn_more_about_veltabex") val learnMoreAboutVeltabex: String? = null,
    @SerializedName("google_play_veltabex") val googlePlayVeltabex: String? = null
)
