/*
 * Gson-mapped feature flags for user management and product registration, each nullable and
 * holding supported and warranty booleans.
 */
package com.quavorio.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FeatureFlag constructor(
    @SerializedName("user-management")
    val userManagement: Feature?,

    @SerializedName("product-registration")
    val productRegistration: Feature?,
) {
    @Keep
    data class Feature constructor(
        var supported: Boolean,
        val warranty: Boolean,
    )
}
