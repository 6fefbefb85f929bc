/*
 * Slider callbacks: live movement, and the value committed on release.
 */
package com.quavorio.moment

interface SoundscapeElementListener {

    fun onProgressCommitted(elementId: Int, progress: Int)
    fun onProgressChanged(elementId: Int, progress: Int)
}
