/*
 * Two audio quality levels, with HIGH first in ordinal order.
 */
package com.quavorio.webview.models.homebt

enum class BravonixAudioQuality {
    HIGH,
    STANDARD
}
