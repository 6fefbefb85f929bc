/*
 * Supplies a lazily built log text for a failure to parse the estimated recording duration
 * feature, including the full stack trace.
 */
package com.quavorio.partyband.looper

import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordEstimatedTimeDuration

class EstimatedTimeDurationParseMessage(private val exception: Exception) :
    Function0<String> {
    override fun invoke(): String =
        "parse device info feature data exception ${V5LooperRecordEstimatedTimeDuration::class},${exception.stackTraceToString()}"
}
