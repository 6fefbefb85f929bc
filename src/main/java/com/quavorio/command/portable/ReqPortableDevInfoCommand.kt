/*
 * Sends command 0x11 with a null payload and treats a 0x12 notification from a V2BTDevice as the
 * reply. It hands parsing to PortableCommandProcessor.processCommand4 and allows this request a
 * longer timeout than the base class.
 */
package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

class ReqPortableDevInfoCommand : GeneralGattCommand() {

    /**
     * Overrides the inherited timeout value with 6000 for this request only.
     */
    public override val requestTimeoutMills: Long
        get() = 6000

    companion object {
        const val TAG = "ReqDevInfoCommand"
    }

    init {
        commandID = 0x11.toByte()
        payload = null
        responseCommandIDs.add(0x12.toByte())
    }


    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V2BTDevice) return false

        DebugLog.debug(TAG, "onNotify:" + receivedCommand.dataHexString())

        val data = receivedCommand.payload
        // The payload needs at least three bytes, so a 0x12 reply of two bytes or fewer is
        // rejected and 0x12 stays expected.
        if (data != null && data.size > 2) {
            if (receivedCommand.commandID.toByte() == 0x12.toByte()) {
                DebugLog.debug(TAG, "onNotify() >>> success")
                responseCommandIDs.clear()
                // The processor's result is returned as is, so the expected IDs are already
                // cleared even if it returns false.
                return PortableCommandProcessor.processCommand4(
                    device,
                    receivedCommand
                )
            }
        }

        DebugLog.debug(TAG, "onNotify() >>> illegal")
        return false
    }

}
