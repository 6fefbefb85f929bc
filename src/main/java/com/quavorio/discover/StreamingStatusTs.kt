package com.quavorio.discover

import com.quavorio.command.one.bean.StreamingStatus

/**
 * A wrapper for Streaming status.
 *
 * @param status The streaming status.
 */
data class StreamingStatusTs(
    private val status: StreamingStatus
) : TimestampedEvent()
