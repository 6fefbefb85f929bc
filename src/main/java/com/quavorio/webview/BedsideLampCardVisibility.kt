/*
 * Serializable single flag that Gson reads from the JSON key "BedsideLamp"; unlike the other
 * fields in this package it has no default.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class BedsideLampCardVisibility(
    @SerializedName("BedsideLamp") val bedsideLamp: Boolean,
    ): Serializable
