/*
 * Pairs each playback state with its lowercase text form.
 */
package com.quavorio.discover.info

enum class EnumMediaSourceStatus(val value: String) {
    PLAYING("playing"),
    PAUSED("paused"),
    STOPPED("stopped");
}
