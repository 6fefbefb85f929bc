/*
 * Carries an optional browser type, url and title, each mapped by Gson to the JSON key of the same
 * name.
 */
package com.quavorio.webview

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class
JsEnterBrowser(
    @SerializedName("browserType")
    val browserType: Int? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("title")
    val title: String? = null
) : Serializable
