/*
 * Gson model of one nearby item; every field is private and defaults to null, so a key absent from
 * the JSON leaves that field null.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.annotations.SerializedName

data class NearbyItem(
    @SerializedName("id") private val id: String? = null,
    @SerializedName("pId") private val pid: String? = null,
    @SerializedName("cId") private val cid: String? = null,
    @SerializedName("deviceName") private val deiceName: String? = null,
    @SerializedName("vid") private val vid: String? = null,
    @SerializedName("imgSrc") private val imgSrc: String? = null,
    @SerializedName("actualServiceData") private val actualServiceData: String? = null,
)
