/*
 * Builds light settings for a primary side and a secondary side. Each side is encoded only when
 * both its pattern and its speed are given; otherwise that side is passed as null.
 */
package com.quavorio.command.calvolin.gatt

class FlashCommand(primarySoloPattern: Byte?, primarySoloSpeed: Byte?, secondarySoloPattern: Byte?, secondarySoloSpeed: Byte?) :
    SetLightInfoCommand(
        encodeSoloPattern(primarySoloPattern, primarySoloSpeed),
        encodeSoloPattern(secondarySoloPattern, secondarySoloSpeed)
) {
    companion object {

        private fun encodeSoloPattern(pattern: Byte?, speed: Byte?): ByteArray? {
            return if (pattern != null && speed != null) {
                // The pattern follows tag 53 and the speed follows tag 52, each after a 0x01 byte.
                byteArrayOf(53, 0x01, pattern, 52, 0x01, speed)
            } else {
                null
            }
        }
    }
}
