/*
 * Holds one integer status read from the "status" JSON key, defaulting to null.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class GetCoulsonStatus(
    @SerializedName("status")
    val status: Int? = null,
)
