package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicBattery

/**
 * Internal cache of in-flight sync data.
 *
 *  - [resetAll] clears every value, including the connected flag.
 *  - [resetForNewDevice] marks a reset as pending and clears the values and caches.
 */
internal class SyncCache {
var connected: Boolean = false
var resetPending: Boolean = false
var status: Int = 0
var deviceName: String? = null
var firstValue: Int? = null
var secondValue: Int? = null
var thirdValue: Int? = null

val micVersions = mutableMapOf<Int, Int>()
val genVersions = mutableMapOf<Int, Int>()
val batteries = mutableMapOf<Int, V5JaldeTraMicBattery>()

/**
 * Keeps connected and sets resetPending, so the link survives while the previous device's values
 * and caches are dropped.
 */
fun resetForNewDevice() {
    resetPending = true
    status = 0
    deviceName = null
    firstValue = null
    secondValue = null
    thirdValue = null
    clearCaches()

}

/**
 * Unlike resetForNewDevice, this also drops connected and clears resetPending, returning every
 * field to its initial value.
 */
fun resetAll() {
    connected = false
    resetPending = false
    status = 0
    deviceName = null
    firstValue = null
    secondValue = null
    thirdValue = null
    clearCaches()
}

/**
 * @param clearGenVersion when false, keeps genVersions.
 */
fun clearCaches(clearGenVersion: Boolean = true) {
    micVersions.clear()
    if (clearGenVersion) genVersions.clear()
    batteries.clear()
}
}
