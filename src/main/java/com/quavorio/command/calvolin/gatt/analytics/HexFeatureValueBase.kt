/*
 * Passes the raw bytes to decodeCharsetText to produce the text, regardless of isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

abstract class HexFeatureValueBase : FeatureDecoder<String> {

    override fun decode(isGen2: Boolean, rawBytes: ByteArray): String {
        return decodeCharsetText(rawBytes)
    }
}
