/*
 * Gson model of one product model's display and command settings, plus a name with the brand
 * removed.
 */
package app.config

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor, and orientation stays
 * "landscape" when the key is absent.
 */
data class Model(
    @SerializedName("model_name")
    val modelName: String? = null,
    @SerializedName("category")
    val category: String? = null,
    @SerializedName("redirection_app")
    val redirectionApp: String? = null,
    @SerializedName("device_control_package")
    val deviceControlPage: String? = null,
    @SerializedName("adv_format")
    val advFormat: String? = null,
    @SerializedName("cmd_format")
    val cmdFormat: String? = null,
    @SerializedName("auth_button")
    val authButton: String? = null,
    @SerializedName("orientation")
    val orientation: String? = "landscape"
) {

    /**
     * Removes both brand strings, ignoring case, without trimming: "ACME Soundbar" becomes "
     * Soundbar", and a null name gives null.
     */
    val modelNameWithoutBrand: String?
        get() = modelName?.replace("acme", "", ignoreCase = true)
            ?.replace("globex audio", "", ignoreCase = true)
}
