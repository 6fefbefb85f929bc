/*
 * Gson model of WhatsApp support, like the SMS model plus a web_links list of strings; every field
 * may be null, and JSON key "hours" fills serviceTimeList.
 */
package com.ralteto.one.configuration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WhatsAppService(@SerializedName("active") val active: Boolean? = null,
                           @SerializedName("numbers") val numberList: List<PhoneServiceNumber>? = null,
                           @SerializedName("hours") val serviceTimeList: List<PhoneServiceTime>? = null,
                           @SerializedName("web_links") val weblink: List<String>? = null
) : Serializable
