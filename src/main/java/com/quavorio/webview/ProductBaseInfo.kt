/*
 * Serializable product id and color id, read from the JSON keys pId and cId.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProductBaseInfo(
    @SerializedName("pId")
    val pid: String? = null,

    @SerializedName("cId")
    val colorId: String? = null
) : Serializable
