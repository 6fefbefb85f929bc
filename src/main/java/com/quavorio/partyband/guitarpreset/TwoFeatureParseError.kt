/*
 * Lazily produces the error text for a failed parse of two features, naming both payload classes
 * and the exception's stack trace.
 */
package com.quavorio.partyband.guitarpreset

import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetAllSimpleInfoList
import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetGenreList
import kotlin.jvm.functions.Function0

class TwoFeatureParseError(private val e: Exception) : Function0<String> {
    override fun invoke() = "parse 2 device info feature data exception " +
            "${V5GuitarPresetAllSimpleInfoList::class} , ${V5GuitarPresetGenreList::class}" +
            " , ${e.stackTraceToString()}"
}
