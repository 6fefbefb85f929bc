/*
 * Top-level reply holding an error code string and the parsed FeatureSupport, each null when
 * missing.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class FeatureSupportResponse(
    @SerializedName("error_code")
    var errorCode: String? = null,
    @SerializedName("feature_support")
    var featureSupport: FeatureSupport? = null
)
