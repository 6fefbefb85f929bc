/*
 * Deferred log message naming the V5PrepareOtaPath class plus the full stack trace, built only
 * when invoked.
 */
package com.quavorio.task.partyband

import com.quavorio.v5protocol.bean.devinfofeat.V5PrepareOtaPath

class DevInfoParseErrorMessage(
    private val exception: Exception,
): () -> String {

    override fun invoke(): String {
        return "parse device info feature data exception ${V5PrepareOtaPath::class},${exception.stackTraceToString()}"
    }
}
