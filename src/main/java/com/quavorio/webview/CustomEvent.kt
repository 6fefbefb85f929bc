/*
 * A Gson model of an event sent by the page: a name plus a JSON object of params. Equality and
 * hashing use both fields and treat null safely, and toString labels params as "data".
 */
package com.quavorio.webview

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class CustomEvent {

  companion object {
  }

  @SerializedName("eventName")
  var eventName: String? = null

  @SerializedName("params")
  var params: JsonObject? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CustomEvent) return false

    if (eventName != other.eventName) return false
    if (params != other.params) return false

    return true
  }

  override fun hashCode(): Int {
    // A null field adds 0, so two empty events hash to 0 and compare equal.
    var result = eventName?.hashCode() ?: 0
    result = 31 * result + (params?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "CustomEvent(eventName=$eventName, data=$params)"
  }


}
