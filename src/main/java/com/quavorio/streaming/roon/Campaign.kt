/*
 * Gson model of one campaign entry. Every field is nullable with a null default, so keys missing
 * from the JSON stay null.
 */
package com.quavorio.streaming.roon

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Campaign(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("start_date")
    val startDate: String? = null,

    @SerializedName("end_date")
    val endDate: String? = null,

    @SerializedName("priority")
    val priority: Int? = null,

    @SerializedName("impression_limit")
    val impressionLimit: Int? = null,

    @SerializedName("data")
    val data: Data? = null,
)
