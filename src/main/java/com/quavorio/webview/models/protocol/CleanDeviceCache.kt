/*
 * Holds a cache-clear request whose numeric type is turned into an EnumCacheType, which may come
 * back null.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.annotations.SerializedName

data class CleanDeviceCache(
    @SerializedName("type")
    val type: Int? = null
) {
    fun getCacheType(): EnumCacheType? {
        return EnumCacheType.fromValue(type)
    }
}
