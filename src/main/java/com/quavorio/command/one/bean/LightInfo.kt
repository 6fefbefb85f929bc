/*
 * Mutable Gson bean for lighting state. Enable, brightness, dynamic level, light element and
 * projection light stay raw strings. The active pattern and the supported list map to Pattern
 * objects, and any absent key leaves null.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class LightInfo (

  @SerializedName("enable"          ) var enable          : String?  = null,
  @SerializedName("active_pattern"  ) var activePattern   : Pattern? = null,
  @SerializedName("support_list"    ) var supportList     : List<Pattern>?  = null,
  @SerializedName("brightness"      ) var brightness      : String?  = null,
  @SerializedName("dynamic_level"   ) var dynamicLevel    : String?  = null,
  @SerializedName("light_element"   ) var lightElement    : String?  = null,
  @SerializedName("projection_light") var projectionLight : String?  = null
)
