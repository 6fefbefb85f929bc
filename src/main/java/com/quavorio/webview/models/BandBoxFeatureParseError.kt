/*
 * Wraps a caught exception as a callable that builds, only when invoked, a message naming the
 * supported-feature-list class and stack trace.
 */
package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5BandBoxSupportedFeatureList

class BandBoxFeatureParseError(val exception: Exception) : () -> String {
    override fun invoke(): String {
        return "parse device info feature data exception " +
                "${V5BandBoxSupportedFeatureList::class}," +
                "${exception.stackTraceToString()}"
    }
}
