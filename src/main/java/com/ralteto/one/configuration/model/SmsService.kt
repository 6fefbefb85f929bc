/*
 * Gson model of SMS support: an active flag, phone numbers and service hours, each possibly null.
 */
package com.ralteto.one.configuration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SmsService(@SerializedName("active") val active: Boolean? = null,
                      @SerializedName("numbers") val numberList: List<PhoneServiceNumber>? = null,
                      @SerializedName("hours") val serviceTimeList: List<PhoneServiceTime>? = null
) : Serializable
