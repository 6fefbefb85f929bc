/*
 * Two-level audio quality that kbps values are sorted into by bitrate.
 */
package com.quavorio.webview.models.luxury

enum class BravonixAudioQuality {
    HIGH,
    STANDARD,
}
