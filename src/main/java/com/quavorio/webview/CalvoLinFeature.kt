/*
 * Bundles optional feature values; each property defaults to null, so an instance can carry any
 * subset, and the whole object is Serializable.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 各种feature，例如：ai vocal removal，guitar mic,pitchshift 等
 */
@Keep
data class CalvoLinFeature(
  val aiVocalRemoval: AIVocalRemoval? = null,
  val pitchShifterValue: Int? = null,
  val guitarVolumeInfo: GuitarVolumeInfo? = null,
  val playtimeBoostStatus: Boolean? = null,
  val prevoiusModelsConnectInfo: PrevoiusModelsConnectInfo? = null,
  val wirelessTWSMode: Int? = null,
  val smartEQ: JSSmartEQ? = null
) : Serializable {

  companion object{
    const val NOT_CONNECTED = 0
    const val PARTY_MODEL = 1
    const val STEREO_MODEL = 2
  }

  /**
   * Both flags default to false rather than null, unlike the outer properties.
   */
  @Keep
  data class PrevoiusModelsConnectInfo(val isSupport:Boolean = false,val isConnect:Boolean = false)
}
