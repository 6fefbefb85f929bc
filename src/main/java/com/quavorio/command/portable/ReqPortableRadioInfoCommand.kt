package com.quavorio.command.portable

import com.quavorio.command.calvolin.gatt.ReqRadioInfoCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.log.DebugLog
import frame.BleCommand

/**
 * A portable speaker's radio request (0xB4): one byte, the request type. The speaker answers with
 * RET_RADIO_INFO (0xB5), which PortableCommandProcessor parses through [parseRadioInfo].
 */
class ReqPortableRadioInfoCommand(
    private val requestType: RadioInfo.RequestType
) : GeneralGattCommand() {
    init {
        commandID = 0xB4.toByte()
        payload = byteArrayOf(requestType.type.toByte())
        responseCommandIDs.add(0xB5.toByte())
        DebugLog.debug(TAG, "init command:${dataHexString()}")
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V2BTDevice || receivedCommand.commandID != 0xB5.toByte()) return false
        if (receivedCommand.payload?.isNotEmpty() != true) return false
        responseCommandIDs.clear()
        return PortableCommandProcessor.processCommand4(device, receivedCommand)
    }

    override fun toString(): String {
        return "requestType[${requestType.type}][${requestType.desc}]"
    }

    companion object {
        private const val TAG = "ReqPortableRadioInfoCommand"

        /**
         * The same parse as the CalvoLin radio's, on the RadioInfo that the portable device holds.
         */
        fun parseRadioInfo(logTag: String, device: V2BTDevice, hexPayload: String): RadioInfo =
            synchronized(device) {
                ReqRadioInfoCommand.parseRadioInfo(logTag, device, device.radioInfo, hexPayload).also { device.radioInfo = it }
            }
    }
}
