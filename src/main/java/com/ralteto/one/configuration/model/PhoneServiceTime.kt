/*
 * Holds one service-hours entry parsed by Gson; all fields may be null, and JSON key "hours" fills
 * time.
 */
package com.ralteto.one.configuration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PhoneServiceTime(@SerializedName("days") val days: String? = null,
                            @SerializedName("hours") val time: String? = null,
                            @SerializedName("time_zone") val timeZone: String? = null) : Serializable
