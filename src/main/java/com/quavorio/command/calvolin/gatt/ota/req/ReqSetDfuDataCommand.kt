/*
 * Sends one block of update data, ID 0x26, with the caller's bytes as the payload, built on
 * GeneralGattCommandLongBE rather than GeneralGattCommand. A 0x27 reply counts as success when its
 * first byte maps to DOWNLOADING or UPLOADING, and the timeout is 60 s.
 */
package com.quavorio.command.calvolin.gatt.ota.req

import com.quavorio.command.common.EnumDfuStatus
import com.quavorio.command.common.GeneralGattCommandLongBE
import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

/*
Update Protocol
    req:
        command id:0x26
        payload:Data
    response:
        command id:0x27
        payload:
        Status(1 byte), DOWNLOADING or UPLOADING means ok
*/
class ReqSetDfuDataCommand(private val dfuData: ByteArray) : GeneralGattCommandLongBE() {
    init {
        commandID = 0x26.toByte()
        responseCommandIDs.add(0x27.toByte())
        payload = dfuData
    }

    /**
     * Any status that fromValue does not map to one of the two progress states, including a null
     * byte, counts as failure.
     */
    private fun isSuccess(value: Byte?): Boolean =
        when (EnumDfuStatus.fromValue(value)) {
            EnumDfuStatus.DOWNLOADING,
            EnumDfuStatus.UPLOADING -> true
            else -> false
        }

    override val requestTimeoutMills: Long
        get() = 60 * 1000L

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (receivedCommand.commandID == 0x27.toByte()) {
            // first payload byte is the DFU status
            val status = receivedCommand.payload
                ?.let { if (1 > it.size) null else it.copyOfRange(0, 1) }
                ?.getOrNull(0)
            // On failure the method returns false and 0x27 stays in the awaited list.
            if (isSuccess(status)) {
                responseCommandIDs.remove(0x27.toByte())
                return true
            }
        }
        return false
    }
}
