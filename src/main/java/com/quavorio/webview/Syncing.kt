/*
 * Wraps one boolean that Gson binds to the JSON key isSyncing.
 */
package com.quavorio.webview

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class Syncing(
    @SerializedName(value = "isSyncing")
    val isSyncing: Boolean
) : Serializable
