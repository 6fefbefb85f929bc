/*
 * Lazy log message: invoking it builds text naming the V5FirmwareVersion class and the exception's
 * full stack trace.
 */
package com.quavorio.ota.v5

import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion

class FeatureParseErrorMessage(private val exception: Exception) : () -> String {
    override fun invoke() = "parse device info feature data exception ${V5FirmwareVersion::class},${exception.stackTraceToString()}"
}
