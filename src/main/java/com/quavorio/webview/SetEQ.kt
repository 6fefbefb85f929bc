/*
 * A Gson model of an EQ setting: id, name, the "fs" and "gain" value lists, the "max"/"min"
 * bounds, a channel, and "isEnable", which defaults to true. Equality checks all eight fields, and
 * hashCode folds them together with a factor of 31. toString prints the JSON key names, not the
 * property names.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

class SetEQ(@SerializedName("eqId")
       val eqId: String? = null,
       @SerializedName("eqName")
       val eqName: String? = null,
       @SerializedName("fs")
       val frequencies: List<Double>? = null,
       @SerializedName("gain")
       val gains: List<Double>? = null,
       @SerializedName("max")
       val maxValue: Double? = null,
       @SerializedName("min")
       val minValue: Double? = null,
       @SerializedName("channelId")
       val channelId: Int? = null,
  @SerializedName("isEnable")
  val enabled: Boolean = true) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is SetEQ) return false

    if (eqId != other.eqId) return false
    if (eqName != other.eqName) return false
    // List equality goes element by element in order, so fs [100.0, 1000.0] differs from [1000.0,
    // 100.0].
    if (frequencies != other.frequencies) return false
    if (gains != other.gains) return false
    if (maxValue != other.maxValue) return false
    if (minValue != other.minValue) return false
    if (channelId != other.channelId) return false
    if (enabled != other.enabled) return false

    return true
  }

  override fun hashCode(): Int {
    // Each null field adds 0. With every nullable field null and enabled true, result stays 0
    // through seven steps and ends at 31*0 + 1231 = 1231, since true.hashCode() is 1231.
    var result = eqId?.hashCode() ?: 0
    result = 31 * result + (eqName?.hashCode() ?: 0)
    result = 31 * result + (frequencies?.hashCode() ?: 0)
    result = 31 * result + (gains?.hashCode() ?: 0)
    result = 31 * result + (maxValue?.hashCode() ?: 0)
    result = 31 * result + (minValue?.hashCode() ?: 0)
    result = 31 * result + (channelId?.hashCode() ?: 0)
    result = 31 * result + enabled.hashCode()
    return result

  }

  override fun toString(): String {
    // Labels follow the JSON keys, so frequencies prints as "fs" and enabled prints as "isEnable".
    return "SetEQ(eqId=$eqId, eqName=$eqName, fs=$frequencies, gain=$gains, max=$maxValue, min=$minValue, channelId=$channelId, isEnable=$enabled)"
  }


}
