/*
 * Supplies, as a zero-argument function, a fixed log message marking the start of auth pairing.
 */
package com.quavorio.connect

internal object AuthPairStartLog : Function0<String> {
    override fun invoke(): String {
        return "syncGattPairResult() >>> start to authPair"
    }
}
