/*
 * Gson-mapped holder of a required locale string plus an optional source.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class VALocale(
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("locale")
    val locale: String
)
