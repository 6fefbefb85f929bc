/*
 * Gson model of two optional help links read from JSON; absent keys stay null.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class HelpUrls(
    @SerializedName("wifi_setup_fail_url")
    val wifiSetupFailUrl: String? = null,
    @SerializedName("learn_more_about_va")
    val learnMoreAboutVa: String? = null
)
