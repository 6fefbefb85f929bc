/*
 * Builds a log message only when invoked, naming V5GuitarPresetOnProductList and the exception's
 * full stack trace.
 */
package com.quavorio.partyband.guitarpreset

import com.quavorio.v5protocol.bean.devinfofeat.V5GuitarPresetOnProductList
import kotlin.jvm.functions.Function0

class OnProductListParseError(private val e: Exception) : Function0<String> {
    override fun invoke() = "parse device info feature data exception ${V5GuitarPresetOnProductList::class},${e.stackTraceToString()}"
}
