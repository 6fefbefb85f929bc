/*
 * Notification payload that names an identifier and a command id and carries feature values as a
 * raw JSON object.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class V5NotificationPayload(
    @SerializedName("identifier")
    val identifier: String? = null,
    @SerializedName("cmd_id")
    val cmdId: String? = null,
    @SerializedName("features")
    val features: JsonObject? = null
)
