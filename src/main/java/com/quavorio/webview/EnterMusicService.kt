/*
 * Describes a music service through the JSON keys id, name, image, desc and supportDolby. Every
 * field defaults to null, and only id is readable outside the class.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class EnterMusicService(
    @SerializedName(value = "id")
    val id: String? = null,
    @SerializedName(value = "name")
    private val name: String? = null,
    @SerializedName(value = "image")
    private val image: String? = null,
    @SerializedName(value = "desc")
    private val desc: String? = null,
    @SerializedName(value = "supportDolby")
    private val supportDolby: Boolean? = null
)
