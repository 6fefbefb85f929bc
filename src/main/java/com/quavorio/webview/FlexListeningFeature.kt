/*
 * A Gson model with nullable fields, where JSON "enable" maps to enabled.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class FlexListeningFeature(
  @SerializedName("enable")
  val enabled: Boolean? = null,
  @SerializedName("outputType")
  val outputType: Int? = null
)
