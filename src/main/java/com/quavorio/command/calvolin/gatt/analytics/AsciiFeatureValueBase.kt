/*
 * Passes the raw bytes to decodeNonZeroText to produce the text, regardless of isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

abstract class AsciiFeatureValueBase : FeatureDecoder<String> {

    override fun decode(isGen2: Boolean, rawBytes: ByteArray): String {
        return decodeNonZeroText(rawBytes)
    }
}
