/*
 * Lists product ids as strings under the JSON key "pIds".
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class SupportProductList(
    @SerializedName("pIds") val pIds: List<String>
)
