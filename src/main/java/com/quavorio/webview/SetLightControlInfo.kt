/*
 * A mutable Gson model for light control. Constructor arguments only seed the five nullable var
 * properties, which carry the JSON key annotations. Equality and hashing read all five properties,
 * so changing any of them after construction changes both results.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

class SetLightControlInfo(
  enable: Boolean? = null,
  activePattern: LightPatternId? = null,
  brightnessValue: Int? = null,
  tempoValue: Int? = null,
  element: LightingElement? = null,
) {

  /**
   * The constructor parameter only gives this property its starting value; later assignments
   * change the serialized "enable" value.
   */
  @SerializedName("enable")
  var enable: Boolean? = enable

  @SerializedName("activePattern")
  var activePattern: LightPatternId? = activePattern

  @SerializedName("brightnessValue")
  var brightnessValue: Int? = brightnessValue


  @SerializedName("tempoValue")
  var tempoValue: Int? = tempoValue

  @SerializedName("element")
  var element: LightingElement? = element

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SetLightControlInfo) return false

    if (enable != other.enable) return false
    if (activePattern != other.activePattern) return false
    if (brightnessValue != other.brightnessValue) return false
    if (tempoValue != other.tempoValue) return false
    if (element != other.element) return false

    return true
  }

  /**
   * Because this reads mutable properties, changing a field of an instance stored in a hash-based
   * collection leaves it under its old hash.
   */
  override fun hashCode(): Int {
    var result = enable?.hashCode() ?: 0
    result = 31 * result + (activePattern?.hashCode() ?: 0)
    result = 31 * result + (brightnessValue?.hashCode() ?: 0)
    result = 31 * result + (tempoValue?.hashCode() ?: 0)
    result = 31 * result + (element?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "SetLightControlInfo(enable=$enable, activePattern=$activePattern, brightnessValue=$brightnessValue, tempoValue=$tempoValue, element=$element)"
  }

}
