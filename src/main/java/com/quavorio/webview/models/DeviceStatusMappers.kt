/*
 * Turns a BtV4Device's paired nullable enabled and level fields into status objects, and returns
 * null unless both values of a pair are present.
 */
package com.quavorio.webview.models

import com.quavorio.webview.AIVocalRemoval
import com.quavorio.webview.GuitarVolumeInfo
import devices.BtV4Device

fun BtV4Device.toAiVocalRemoval(): AIVocalRemoval? {
    // Example: aiVocalRemoval true with aiVocalRemovalLevel null yields null rather than a partial
    // object.
    return aiVocalRemoval?.let { enabled ->
        aiVocalRemovalLevel?.let { level -> AIVocalRemoval(enabled, level) }
    }
}

fun BtV4Device.toGuitarVolumeInfo(): GuitarVolumeInfo? {
    return guitarVolumeEnabled?.let { enabled ->
        guitarVolumeLevel?.let { level -> GuitarVolumeInfo(enabled, level) }
    }
}
