/*
 * Sends a fixed seven-byte primary section with the caller's value in the fourth byte. With mode
 * byte 0 added, value 3 becomes [0, 0, 53, 1, 3, 52, 1, 1].
 */
package com.quavorio.command.calvolin.gatt

class SetLightInfoFreeStyleCommand(private val value: Int) : SetLightInfoCommand(
    assemblePayload(value), null
) {

    companion object {

        private fun assemblePayload(value: Int): ByteArray {
            return byteArrayOf(
                0,
                53,
                1,
                value.toByte(),
                52,
                1,
                1
            )
        }
    }
}
