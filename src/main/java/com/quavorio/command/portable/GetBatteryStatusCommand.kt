/*
 * Sends command 0x9D with an empty payload and parses the 0x9E reply as a run of 6-byte records.
 * Records tagged 0x0C and 0x0B hold a 4-byte big-endian value, which get4bytesInt turns into a
 * Long. That value is divided by 60 and stored on the V2BTDevice as secondaryIndex or
 * protocolIndex. Any other tag stops the scan. Any 0x9E reply with a non-empty payload clears
 * responseCommandIDs and returns true, even if no record was read.
 */
package com.quavorio.command.portable

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

open class GetBatteryStatusCommand : GeneralGattCommand() {
    // Reads four bytes as a big-endian unsigned 32-bit value
    private fun get4bytesInt(data: ByteArray): Long {
        val uNum = 0xFFu
        var num: Long = 0
        // Masking with 0xFF before shifting prevents sign extension, so byte 0x80 becomes 0x80
        // shifted left 24 instead of a negative number; the shift amounts are 24, 16 and 8.
        num = num or (data[0].toLong() and uNum.toLong() shl 32 - 8)
        num = num or (data[1].toLong() and uNum.toLong() shl 32 - 16)
        num = num or (data[2].toLong() and uNum.toLong() shl 32 - 24)
        num = num or (data[3].toLong() and uNum.toLong())
        return num
    }

    init {
        commandID = 0x9D.toByte()
        payload = byteArrayOf()
        responseCommandIDs.add(0x9E.toByte())
    }

    override fun onNotify(
            device: BaseBTDevice<*, *>,
            receivedCommand: BleCommand
    ): Boolean {

        if (device is V2BTDevice) {
            val received: ByteArray? = receivedCommand.payload
            val rspCommandId = receivedCommand.commandID
            val feature = HexUtils.bytesToHex(received)
            DebugLog.debug(TAG, " "+GetBatteryStatusCommand::class.java.simpleName+" onNotify $received == $rspCommandId == $feature");
            // Only a 0x9E reply with at least one payload byte is parsed. Anything else falls
            // through to the illegal log and returns false.
            if (0x9E.toByte() == receivedCommand.commandID.toByte()
                    && !Tools.isNullOrEmptyBytes(received)) {
                var pos = 0

                // Entries are 6 bytes each: type, length, 4-byte value
                if (received != null) {
                    while (pos < received.size) {
                        val i = received[pos]
                        if (i == 0x0C.toByte()) {
                            // The check pos + 5 < size makes sure all six bytes of the record
                            // exist. A truncated last record is skipped, and pos still advances by
                            // 6, which ends the loop.
                            if (pos + 5 < received.size) {
                                val featureValue = received.copyOfRange(pos + 2, pos + 6)
                                // Example: value bytes 00 00 0E 10 give 3600, which is stored as
                                // 60. The division truncates, so 59 would be stored as 0.
                                device.secondaryIndex = (get4bytesInt(featureValue) / 60).toInt()
                                DebugLog.debug(TAG, "0C play back time featureValue : " + get4bytesInt(featureValue) + " == " + Tools.bytesToString(featureValue));
                            }
                        } else if (i == 0x0B.toByte()) {
                            if (pos + 5 < received.size) {
                                val featureValue = received.copyOfRange(pos + 2, pos + 6)
                                device.protocolIndex = (get4bytesInt(featureValue) / 60).toInt()
                                DebugLog.debug(TAG, "0B battery Usage Power OnDuration featureValue : " + get4bytesInt(featureValue) + " == " + Tools.bytesToString(featureValue));
                            }
                        } else {
                            // An unknown tag stops parsing, so any 0x0C or 0x0B records after it
                            // are ignored.
                            break
                        }
                        pos += 6
                    }
                }

                // The IDs are cleared even if the loop read no record, so the first valid 0x9E
                // reply completes the command.
                this.responseCommandIDs.clear()
                DebugLog.debug(TAG, "onNotify() >>> success");
                return true
            }
            DebugLog.debug(TAG, "onNotify() >>> illegal");
        }
        return false
    }

    companion object {
        private const val TAG = "GetBatteryStatusCommand"
    }
}
