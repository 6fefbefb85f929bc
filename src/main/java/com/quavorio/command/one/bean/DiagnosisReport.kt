/*
 * Gson-mapped, Serializable pair of diagnosis support and version strings; both are mutable and
 * default to null.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DiagnosisReport(
    @SerializedName("support")
    var support: String? = null,
    @SerializedName("version")
    var version: String? = null,
) : Serializable
