/*
 * Gson-mapped phone service block: an active flag, numbers and service hours, each nullable and
 * null when absent.
 */
package com.ralteto.one.configuration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PhoneService(

    @SerializedName("active")
    val active: Boolean? = null,

    @SerializedName("numbers")
    val numberList: List<PhoneServiceNumber>? = null,

    @SerializedName("hours")
    val serviceTimeList: List<PhoneServiceTime>? = null,

    ) : Serializable
