package com.quavorio.discover

/**
 * A wrapper for the Mic bass level.
 *
 * @param value The new Mic bass level value.
 */
data class MicBassLevelTs(
    var value: Int
) : TimestampedEvent()
