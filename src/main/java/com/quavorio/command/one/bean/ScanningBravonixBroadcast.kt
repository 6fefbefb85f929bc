/*
 * Gson holder for the broadcasts found by a scan, null when absent.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class ScanningBravonixBroadcast(
    @SerializedName("broadcast") val broadcasts: List<BravonixBroadcastObject>? = null // list dei broadcast
)
