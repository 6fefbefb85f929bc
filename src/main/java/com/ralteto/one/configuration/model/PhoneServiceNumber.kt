/*
 * One phone number entry read by Gson from JSON: a label, the raw number, its formatted form and
 * extension strings, all nullable.
 */
package com.ralteto.one.configuration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PhoneServiceNumber(

    @SerializedName("label")
    val label: String? = null,

    @SerializedName("number")
    val number: String? = null,

    @SerializedName("formatted_number")
    val formattedNumber: String? = null,

    @SerializedName("extension")
    val extension: List<String>? = null,

    ) : Serializable
