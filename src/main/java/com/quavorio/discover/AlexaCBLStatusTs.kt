/*
 * Timestamped event wrapping an AlexaCBLStatusResponse, exposed as the status property.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.AlexaCBLStatusResponse

data class AlexaCBLStatusTs(
    val status: AlexaCBLStatusResponse
) : TimestampedEvent()
