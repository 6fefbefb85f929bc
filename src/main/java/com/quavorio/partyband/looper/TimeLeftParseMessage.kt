package com.quavorio.partyband.looper

import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordTimeLeft

/**
 * Lazily builds the log text for a time-left parsing failure, naming the payload class and full
 * stack trace.
 */
class TimeLeftParseMessage(private val exception: Exception) :
    Function0<String> {
    override fun invoke(): String =
        "parse device info feature data exception ${V5LooperRecordTimeLeft::class},${exception.stackTraceToString()}"
}
