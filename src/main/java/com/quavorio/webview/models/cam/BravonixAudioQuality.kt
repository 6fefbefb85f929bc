/*
 * Lists the two audio quality levels, HIGH and STANDARD.
 */
package com.quavorio.webview.models.cam

enum class BravonixAudioQuality {
    HIGH,
    STANDARD
}
