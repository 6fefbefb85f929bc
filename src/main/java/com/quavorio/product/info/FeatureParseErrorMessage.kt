/*
 * Supplies a log message, built only when invoked, for a failed two-feature device info query,
 * naming both feature classes and appending the full stack trace.
 */
package com.quavorio.product.info

import com.quavorio.v5protocol.bean.devinfofeat.V5LeftSerialNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5TotalPlaybackTime

class FeatureParseErrorMessage(
    private val error: Exception,
) : () -> String {
    override fun invoke(): String =
        "parse 2 device info feature data exception " +
                "${V5LeftSerialNumber::class} , " +
                "${V5TotalPlaybackTime::class} , " +
                error.stackTraceToString()
}
