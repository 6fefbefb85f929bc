/*
 * Gson model of a report id, read from JSON "diagnosis_id", and its expiry; both may be null.
 */
package com.ralteto.one.configuration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ServiceReportIdResponse(@SerializedName("diagnosis_id") val reportId: String? = null,
                                   @SerializedName("expires_at") val expiresAt: Long? = null
) : Serializable
