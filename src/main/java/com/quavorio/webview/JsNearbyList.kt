/*
 * A Gson wrapper that serializes nearby items under "nearbyList". Equality compares the lists'
 * contents.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName
import com.quavorio.webview.models.protocol.NearbyItem

class JsNearbyList(@SerializedName("nearbyList")
       private val nearbyList: List<NearbyItem>? = null) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is JsNearbyList) return false

    if (nearbyList != other.nearbyList) return false

    return true
  }

  override fun hashCode(): Int {
    // A null list hashes to 0, the same as equals treating two null lists as equal.
    return nearbyList?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "JsNearbyList(nearbyList=$nearbyList)"
  }


}
