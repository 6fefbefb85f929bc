/*
 * Pairs a required type with an optional sub_type key.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class GeneralConfigType (
    val type: String,
    @SerializedName("sub_type")
    val subType: String? = null
)
