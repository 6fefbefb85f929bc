/*
 * Client details held as a Gson-mapped record under the given JSON keys, and Serializable so it
 * can be put in a Bundle or Intent. Every field is nullable with a null default, so any subset can
 * be set, and Gson leaves null fields out by default.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetClientInfoResult(
    @SerializedName("appVersion") val appVersion: String? = null,
    @SerializedName("osType") val osType: String? = null,
    @SerializedName("osVersion") val osVersion: Int? = null,
    @SerializedName("supportLeAudio") val supportLeAudio: Boolean? = null,
    @SerializedName("crcList") val crcList: List<String>? = null,
    @SerializedName("betaId") val betaId: String? = null,
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("appId") val appId: String? = null,
    @SerializedName("remoteConfigRootPath") val remoteConfigRootPath: String? = null,
    @SerializedName("clientBrand") val clientBrand: String? = null,
    @SerializedName("supportAccountService") val supportAccountService: Boolean? = null,
) : Serializable
