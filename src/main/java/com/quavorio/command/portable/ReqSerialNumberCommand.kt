/*
 * Requests the serial number with command 0x7a and a null payload. A non-empty 0x7b reply from a
 * V2BTDevice is decoded as US-ASCII into deviceName2, and an all-zero reply is replaced by a fixed
 * string of zeros. Every other case returns false without touching the device.
 */
package com.quavorio.command.portable

import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand
import java.nio.charset.StandardCharsets

/**
 * Declared open, so subclasses can reuse the 0x7a request and its handling.
 */
open class ReqSerialNumberCommand : GeneralGattCommand() {

    companion object {
        private const val TAG = "ReqSerialNumberCommand"
    }

    init {
        commandID = 0x7a.toByte()
        responseCommandIDs.add(0x7b.toByte())
        payload = null
    }

    public override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device is V2BTDevice) {
            val data = receivedCommand.payload
            val deviceModel = device

            DebugLog.debug(TAG, " ReqSerialNumberCommand onNotify $data == ${receivedCommand.commandID}")

            if (0x7b.toByte() == receivedCommand.commandID.toByte()) {
                if (!Tools.isNullOrEmptyBytes(data)) {
                    if (data != null) {
                        // This is written first and may be overwritten below. Bytes above 0x7f are
                        // not valid US-ASCII and decode as replacement characters.
                        deviceModel.deviceName2 = String(data, StandardCharsets.US_ASCII)
                        // an all-zero serial number is stored as a string of zeros
                        var isAllZero = true
                        for (b in data) {
                            if (b != 0x00.toByte()) {
                                isAllZero = false
                                break
                            }
                        }
                        // A payload of zeros of any length, for example four bytes, would
                        // otherwise be four NUL characters; it always becomes the same
                        // 16-character string.
                        if (isAllZero) {
                            deviceModel.deviceName2 = "0000000000000000"
                        }
                    }

                    responseCommandIDs.clear()

                    DebugLog.debug(TAG, "onNotify() >>> success")
                    return true
                }
            }

            DebugLog.debug(TAG, "onNotify() >>> illegal")
        }

        // Non-V2 devices and rejected replies both end here; only the V2 path logs the rejection.
        return false
    }
}
