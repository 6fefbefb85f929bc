/*
 * Gson-mapped wrapper that reads the nearbyList JSON array into a list of DeviceInfo2 entries.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class NearbyProductList(
    @SerializedName("nearbyList")
    val nearbyList: List<DeviceInfo2>
) {
    override fun toString(): String {
        return "NearbyProductList(nearbyList=$nearbyList)"
    }
}
