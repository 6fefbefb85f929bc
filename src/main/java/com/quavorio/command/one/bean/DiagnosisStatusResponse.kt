/*
 * Gson-mapped, Serializable diagnosis status reply; the JSON key id fills reportId, and all three
 * fields default to null.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DiagnosisStatusResponse(
    @SerializedName("id")
    val reportId: String? = null,
    @SerializedName("errMsg")
    val errMsg: String? = null,
    @SerializedName("status")
    val status: String? = null
) : Serializable
