/*
 * Sends one block of firmware-update data as command 0x26 and waits for a 0x27 notification.
 * onNotify accepts the reply only when its first payload byte maps to DOWNLOADING or UPLOADING. It
 * then drops 0x27 from the expected response ids. Any other reply returns false. The request times
 * out after 6000 ms.
 */
package com.quavorio.command.partylight

import com.quavorio.command.common.EnumDfuStatus
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import frame.BleCommand

class ReqDfuSetDataCommand(dfuData: ByteArray) : GeneralGattCommand() {
    init {
        this.commandID = 0x26.toByte()
        this.responseCommandIDs.add(0x27.toByte())
        this.payload = dfuData
    }

    private fun isSuccess(value: Byte?): Boolean {
        val status = EnumDfuStatus.fromValue(value)
        return status == EnumDfuStatus.DOWNLOADING
                || status == EnumDfuStatus.UPLOADING // DownLoading, UPLOADING
    }

    override fun onNotify(device: BaseBTDevice<*,*>, receivedCommand: BleCommand): Boolean {
        if (receivedCommand.commandID == 0x27.toByte()) {
            // first payload byte, or null when the payload is missing or empty
            val payloadValue = receivedCommand.payload
                ?.let { if (1 > it.size) null else it.copyOfRange(0, 1) }
                ?.getOrNull(0)
            if (this.isSuccess(payloadValue)) {
                this.responseCommandIDs.remove(0x27)
                return true
            }
        }
        return false
    }

    override val requestTimeoutMills: Long
        get() = 6000
}
