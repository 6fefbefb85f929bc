/*
 * Sends one karaoke mic setting, a type value and a level, under command ID 115 and waits for a
 * generic ack with ID 0. A matching reply for a V4BTDevice writes the level into the device's
 * KaraokeMicEQInfo, creating one if the device has none. This keeps a local copy of the echo, bass
 * and treble levels on the device.
 */
package com.quavorio.command.calvolin.gatt

import android.util.Log
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.mic.KaraokeMicEQInfo
import com.quavorio.command.calvolin.gatt.mic.KaraokeTypeEnum
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

class SetKaraokeCommand(val type: KaraokeTypeEnum, val level: Int) :
    GeneralGattCommand() {

    init {
        commandID = 115.toByte()
        responseCommandIDs.add(0.toByte())
        // Example: BASS at level 5 sends [BASS.value, 5]. level.toByte() keeps only the low 8
        // bits, while the Int itself is what gets stored on success.
        val payload = byteArrayOf(type.value.toByte(), level.toByte())
        this.payload = payload
        Log.d(TAG, "$TAG $TAG init content:${this.dataHexString()}")
    }

    override val displaceSameInQueue: Boolean
        get() = true

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) {
            return false
        }
        Log.d(TAG, "$TAG $TAG onReceive receivedPayload: ${receivedCommand.dataHexString()}")
        if (receivedCommand.matches()) {
            DebugLog.debug(TAG, "onNotify() >>> success")
            responseCommandIDs.clear()

            val info = device.karaokeMicEQ ?: KaraokeMicEQInfo()
            when(type){
                KaraokeTypeEnum.ECHO -> info.karaokeEchoLevel = level
                KaraokeTypeEnum.BASS -> info.karaokeBassLevel = level
                KaraokeTypeEnum.TREBLE -> info.karaokeTrebleLevel = level
                else -> DebugLog.warn(TAG, "onNotify() >>> illegal type: $type")
            }
            // The info object is written back and true is returned even for an unlisted type, in
            // which case its level fields are left as they were.
            device.karaokeMicEQ = info
            return true
        } else {
            DebugLog.error(TAG, "onNotify() >>> illegal")
            return false
        }
    }

    companion object {

        const val TAG = "SetKaraokeCommand"

        // Accepts a generic ack (ID 0) echoing this command with status 0.
        fun BleCommand.matches(): Boolean {
            val payload = this.payload
            return commandID.toByte() == 0.toByte()
                    && payload != null && payload.size >= 2
                    && payload[0] == 115.toByte() && payload[1] == 0.toByte()
        }

    }
}
