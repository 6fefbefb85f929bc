/*
 * Builds a GATT command with ID 0xEA and no payload, logging its hex form on creation; it
 * registers no expected response IDs.
 */
package com.quavorio.command.calvolin.gatt

import android.util.Log
import com.quavorio.command.common.GeneralGattCommand

class LeAudioHeartBeatCommand : GeneralGattCommand() {

    companion object {
        const val TAG = "LeAudioHeartBeatCommand"
    }

    init {
        commandID = 0xEA.toByte()
        payload = null

        Log.d(TAG, "LeAudioHeartBeatCommand LeAudioHeartBeatCommand init content:" + dataHexString())
    }
}
