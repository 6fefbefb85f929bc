/*
 * Sends light settings for the primary side only: the pattern follows tag 53 and the speed follows
 * tag 52, null unless both are given. The secondary side is always null.
 */
package com.quavorio.command.calvolin.gatt

class FreestyleCommand(primarySoloPattern: Byte?, primarySoloSpeed: Byte?) :
    SetLightInfoCommand(encodeFreestylePattern(primarySoloPattern, primarySoloSpeed), null) {
    companion object {

        private fun encodeFreestylePattern(pattern: Byte?, speed: Byte?): ByteArray? {
            return if (pattern != null && speed != null) {
                byteArrayOf(53, 0x01, pattern, 52, 0x01, speed)
            } else {
                null
            }
        }
    }
}
