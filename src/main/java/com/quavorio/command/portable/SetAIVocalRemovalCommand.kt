/*
 * Sets AI vocal removal through SetDevInfoCommand with a two-byte payload: a status pair (0x55) or
 * a volume pair (0x56). When super.onNotify accepts the reply, the values that were passed in are
 * copied into the V2BTDevice.
 */
package com.quavorio.command.portable

import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import frame.BleCommand

/**
 * AI Vocal Removal 设置命令
 * 控制AI人声去除功能的开关状态
 * 对应command 85/86
 */
class SetAIVocalRemovalCommand(
    private val status: Boolean?, 
    private val volume: Int?
) : SetDevInfoCommand(createPayload(status, volume)) {

    public override val displaceSameInQueue: Boolean
        get() = true

    public override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        val ret = super.onNotify(device, receivedCommand)
        if (ret && device is V2BTDevice) {
            // Fields change only after super accepts the reply; a null argument leaves its field
            // unchanged.
            status?.let { device.partyMode = it }
            volume?.let { device.protocolCounter = it }
        }
        return ret
    }
    
    companion object {
        /**
         * 创建AI Vocal Removal命令的payload
         * payload格式: [command] + [data]
         */
        private fun createPayload(status: Boolean?, volume: Int?): ByteArray {
            // When both are given, status wins and only the 0x55 pair is sent, but onNotify still
            // writes both values to the device. When both are null the payload is empty.
            return when {
                status != null -> byteArrayOf(
                    "55".toInt(16).toByte(),  // AI vocal removal status
                    if (status) 0x01.toByte() else 0x00.toByte()
                )
                // toByte() keeps only the low 8 bits, so a volume of 300 is sent as 44 and -1 as
                // 0xff.
                volume != null -> byteArrayOf(
                    "56".toInt(16).toByte(),  // AI vocal removal volume
                    volume.toByte()
                )
                else -> byteArrayOf()
            }
        }
    }
}
