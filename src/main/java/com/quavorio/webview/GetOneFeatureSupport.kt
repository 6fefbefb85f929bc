/*
 * Gson wrapper that reads one OneFeatureSupport object from the JSON key "feature_support", and is
 * null if that key is absent.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetOneFeatureSupport(
    @SerializedName("feature_support")
    val featureSupport: OneFeatureSupport? = null
)
