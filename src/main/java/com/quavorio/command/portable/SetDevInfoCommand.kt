package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import frame.BleCommand

/**
 * A portable speaker's device info write (command 19): a leading 0, then the given bytes. The
 * speaker acks with command 0, echoing 19 and status 0.
 */
open class SetDevInfoCommand(
    bytesPayload: ByteArray
) : GeneralGattCommand() {

    init {
        commandID = 19.toByte()
        responseCommandIDs.add(0.toByte())
        payload = byteArrayOf(0, *bytesPayload)
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V2BTDevice) return false
        val ack = receivedCommand.payload
        if (receivedCommand.commandID != 0.toByte() || ack == null || ack.size < 2 ||
            ack[0] != 19.toByte() || ack[1] != 0.toByte()
        ) return false
        responseCommandIDs.clear()
        return true
    }
}
