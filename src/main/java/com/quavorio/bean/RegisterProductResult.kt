/*
 * Holds a product registration reply read from JSON, with a success flag for the outcome alongside
 * action, queryString and locale strings.
 */
package com.quavorio.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RegisterProductResult(
        @SerializedName("action") val action: String,
        @SerializedName("queryString") val queryString: String,
        @SerializedName("locale") val locale: String,
        @SerializedName("success") val success: Boolean
)
