/*
 * Timestamped event wrapping an LwaStateResponse, exposed as the status property.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.LwaStateResponse

data class LwaStateResponseTs(
    val status: LwaStateResponse
) : TimestampedEvent()
