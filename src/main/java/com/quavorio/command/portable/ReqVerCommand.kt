/*
 * Requests the firmware version with command 0x41 and turns the bytes of a non-empty 0x42 reply
 * into a dotted decimal string. It stores that string in the device's bleName, attaches bleName to
 * the received command, and hands that command to PortableCommandProcessor.processCommand4.
 */
package com.quavorio.command.portable

import android.text.TextUtils
import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

open class ReqVerCommand : GeneralGattCommand() {

    companion object {
        private const val TAG = "ReqVerCommand"
    }

    init {
        commandID = 0x41.toByte()
        responseCommandIDs.add(0x42.toByte())
        payload = null
    }

    // turns a hex string such as "010203" into "1.2.3"
    private fun formatVersion(ver: String): String? {
        if (TextUtils.isEmpty(ver)) {
            return null
        }

        val sb = StringBuffer()
        var i = 0
        while (i < ver.length) {
            // With an odd length the last single character is skipped: "0102a" gives pairs 01 and
            // 02, then "1.2.", then "1.2".
            if (i + 2 <= ver.length) {
                // Each pair is parsed as hex: "12" gives 18 and "0a" gives 10.
                sb.append(ver.substring(i, i + 2).toInt(16)).append(".")
            }
            i += 2
        }
        // Removes the "." appended after the last pair.
        sb.setLength(sb.length - 1)
        return sb.toString()
    }

    private fun processFirmwareVersion(deviceModel: V2BTDevice, hexVersion: String) {
        DebugLog.debug(TAG, " processFirmwareVersion : $hexVersion")
        val decodedVersion = formatVersion(hexVersion)
        // bleName changes only when a version was produced and differs from it ignoring case; a
        // null result leaves the old value.
        if (decodedVersion != null && !decodedVersion.equals(deviceModel.bleName, ignoreCase = true)) {
            deviceModel.bleName = decodedVersion
        }
    }

    public override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device is V2BTDevice) {
            val data = receivedCommand.payload
            val deviceModel = device
            DebugLog.debug(TAG, " ReqVerCommand onNotify $data == ${receivedCommand.commandID}")

            if (0x42.toByte() == receivedCommand.commandID.toByte()) {
                if (!Tools.isNullOrEmptyBytes(data)) {
                    responseCommandIDs.clear()

                    // For example, bytes 01 0a 12 give "010a12", which formatVersion turns into
                    // "1.10.18".
                    val hexVersion = HexUtils.encodeHexStr(data)
                    processFirmwareVersion(deviceModel, hexVersion)
                    // This runs after processFirmwareVersion, so the value attached under 0x42 is
                    // the updated bleName, or the previous one if formatting produced null.
                    Tools.setExtraInfo(receivedCommand, 0x42.toByte(), deviceModel.bleName)
                    DebugLog.debug(TAG, "onNotify() >>> success")
                    return PortableCommandProcessor.processCommand4(deviceModel, receivedCommand)
                }
            }
        }

        // Rejected replies return false here without the "illegal" log the other commands write.
        return false
    }
}
