/*
 * Produces, when invoked, a log message naming the band box feature list class and the exception's
 * full stack trace.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.v5protocol.bean.devinfofeat.V5BandBoxSupportedFeatureList

internal class BandBoxFeatureParseErrorMessage(private val e: Exception) : () -> String {
    override fun invoke(): String {
        return "parse device info feature data exception ${V5BandBoxSupportedFeatureList::class},${e.stackTraceToString()}"
    }

}
