/*
 * Reads byte 0 as the acknowledged command; a zero byte 1 means success.
 */
package com.quavorio.command.partylight

data class AckResp(val reqCmd: Byte, val isOk: Boolean) {
    companion object {
        fun fromPayload(bytes: ByteArray): AckResp {
            return AckResp(bytes[0], bytes[1] == 0.toByte())
        }
    }
}
