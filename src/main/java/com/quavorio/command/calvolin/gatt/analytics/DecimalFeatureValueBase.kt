/*
 * Passes the raw bytes to decodeText to produce the text, regardless of isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

abstract class DecimalFeatureValueBase : FeatureDecoder<String> {

    override fun decode(isGen2: Boolean, rawBytes: ByteArray): String {
        return decodeText(rawBytes)
    }
}
