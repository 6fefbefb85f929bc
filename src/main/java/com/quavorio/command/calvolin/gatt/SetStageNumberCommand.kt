/*
 * Sends light-info record 0x48, length 1, with the stage number truncated to one byte.
 */
package com.quavorio.command.calvolin.gatt

/**
 * 描述：设置光效台数
 */
class SetStageNumberCommand(stageNumber: Int) : SetLightInfoCommand(
    buildPayload(stageNumber)
) {


    companion object {
        private fun buildPayload(stageNumber: Int): ByteArray {
            return byteArrayOf(0x48, 0x01, stageNumber.toByte())
        }
    }
}
