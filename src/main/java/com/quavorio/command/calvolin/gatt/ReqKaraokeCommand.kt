/*
 * Requests karaoke microphone EQ levels with command ID 0x71 and no payload, expecting a 0x72
 * reply within a 6000 ms timeout. onNotify checks the reply ID and length, then parseKaraokeInfo
 * reads the first three payload bytes into the device's KaraokeMicEQInfo. It creates that object
 * if the device has none and stores it back on the device.
 */
package com.quavorio.command.calvolin.gatt

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.mic.KaraokeMicEQInfo
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

class ReqKaraokeCommand : GeneralGattCommand() {

    init {
        commandID = 0x71.toByte()
        payload = null
        responseCommandIDs.add(0x72.toByte())
    }

    companion object {
        const val TAG = "ReqKaraokeCommand"

        fun BleCommand.isKaraokeInfo() = 0x72.toByte() == commandID

        /**
         * @param payload 第一，二，第三个字节 为 bass,treble and echo level
         */
        fun parseKaraokeInfo(device: V4BTDevice, payload: ByteArray?): Boolean {
            if (payload == null || payload.size < 3) {
                DebugLog.debug(TAG, "parseKaraokeInfo() >>> invalid payload size: ${payload?.size}")
                return false
            }
            // Reuses the device's existing info object, so only the three levels are overwritten
            // and any other state of that object is kept.
            val info = device.karaokeMicEQ ?: KaraokeMicEQInfo()
            // Bytes are signed, so a byte 0xF0 becomes -16, and the getOrNull fallback of 0 is not
            // reached after the size check. For example, [0x05, 0x0A, 0x03] gives bass 5, treble
            // 10 and echo 3.
            info.karaokeBassLevel = payload.getOrNull(0)?.toInt() ?: 0
            info.karaokeTrebleLevel = payload.getOrNull(1)?.toInt() ?: 0
            info.karaokeEchoLevel = payload.getOrNull(2)?.toInt() ?: 0
            DebugLog.debug(
                TAG,
                "parseKaraokeInfo karaokeBassLevel:${info.karaokeBassLevel}, karaokeTrebleLevel = ${info.karaokeTrebleLevel}, karaokeEchoLevel = ${info.karaokeEchoLevel}"
            )
            device.karaokeMicEQ = info
            return true
        }
    }

    override val displaceSameInQueue: Boolean
        get() = true

    override val requestTimeoutMills: Long
        get() = 6000L

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog.debug(TAG, "onNotify:" + receivedCommand.dataHexString())
        val payload = receivedCommand.payload
        // Rejects payloads shorter than three bytes, the same minimum that parseKaraokeInfo
        // enforces.
        return if (payload == null || payload.size <= 2 || 0x72.toByte() != receivedCommand.commandID) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            false
        } else {
            DebugLog.debug(TAG, "onNotify() >>> success")
            responseCommandIDs.clear()
            parseKaraokeInfo(device, payload)
        }
    }
}
