/*
 * Gson model of a notification payload with command fields for the cmd_name, cmd_code and
 * ws_cmd_name keys, a ws_channel key, and a payload serialized by its runtime type.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.annotations.SerializedName

data class V3NotificationPayload(
    @SerializedName("cmd_name") private val wifiCmd: String? = null,
    @SerializedName("cmd_code") private val bleCmd: String? = null,
    @SerializedName("payload")  private val payload: Any? = null,
    @SerializedName("ws_channel") private val wsChannel: String? = null,
    @SerializedName("ws_cmd_name")  private val wsCmd: String? = null
)
