/*
 * Two audio quality levels, declared in the order HIGH then STANDARD.
 */
package com.quavorio.webview.models

enum class BravonixAudioQuality {
    HIGH, STANDARD
}
