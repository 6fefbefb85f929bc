/*
 * Builds the Bluetooth GATT command with ID 0x77 that drives the radio functions. The constructor
 * does all the building: it turns the chosen RadioInfo.Command into a sub-command by passing that
 * command's cmd and value bytes to ByteUtils.appendCommand, then appends any extra cmdBytes. After
 * the command is sent, onNotify asks the companion RadioResponseMatcher whether a notification is
 * the reply. A reply has commandID 0x00 and a payload that starts with 0x77, 0x00. When it
 * matches, onNotify clears the expected response IDs that init registered.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import bluetooth.ByteUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

class SetRadioInfoCommand(
    cmd: RadioInfo.Command,
    cmdBytes: ByteArray?
) :
    GeneralGattCommand() {
    init {
        commandID = 0x77.toByte()
        // Replies are expected under command ID 0; onNotify clears this entry once a matching
        // reply arrives.
        responseCommandIDs.add(0.toByte())
        var byteData = byteArrayOf()
        // Every listed branch does the same thing: it appends that enum entry's cmd byte with its
        // value as a single byte, and a null value throws NullPointerException at the !! operator.
        // Any other command reaches the empty else branch, which leaves byteData empty.
        when (cmd) {
            RadioInfo.Command.FunctionalityCurrentRadioList -> {
                byteData = ByteUtils.appendCommand(
                    byteData, RadioInfo.Command.FunctionalityCurrentRadioList.cmd
                        .toByte(), byteArrayOf(
                        RadioInfo.Command.FunctionalityCurrentRadioList.value!!.toByte()
                    )
                )
            }
            RadioInfo.Command.FunctionalityScan -> {
                byteData = ByteUtils.appendCommand(
                    byteData, RadioInfo.Command.FunctionalityScan.cmd
                        .toByte(), byteArrayOf(
                        RadioInfo.Command.FunctionalityScan.value!!.toByte()
                    )
                )
            }
            RadioInfo.Command.FunctionalityStopScan -> {
                byteData = ByteUtils.appendCommand(
                    byteData, RadioInfo.Command.FunctionalityStopScan.cmd
                        .toByte(), byteArrayOf(
                        RadioInfo.Command.FunctionalityStopScan.value!!.toByte()
                    )
                )
            }
            RadioInfo.Command.FunctionalitySwitchRadioType -> {
                byteData = ByteUtils.appendCommand(
                    byteData, RadioInfo.Command.FunctionalitySwitchRadioType.cmd
                        .toByte(), byteArrayOf(
                        RadioInfo.Command.FunctionalitySwitchRadioType.value!!.toByte()
                    )
                )
            }
            RadioInfo.Command.FunctionalityPlay -> {
                byteData = ByteUtils.appendCommand(
                    byteData, RadioInfo.Command.FunctionalityPlay.cmd
                        .toByte(), byteArrayOf(RadioInfo.Command.FunctionalityPlay.value!!.toByte())
                )
            }
            RadioInfo.Command.FunctionalityStop -> {
                byteData = ByteUtils.appendCommand(
                    byteData, RadioInfo.Command.FunctionalityStop.cmd
                        .toByte(), byteArrayOf(RadioInfo.Command.FunctionalityStop.value!!.toByte())
                )
            }
            RadioInfo.Command.FunctionalityPreviousStation -> {
                byteData = ByteUtils.appendCommand(
                    byteData, RadioInfo.Command.FunctionalityPreviousStation.cmd
                        .toByte(), byteArrayOf(
                        RadioInfo.Command.FunctionalityPreviousStation.value!!.toByte()
                    )
                )
            }
            RadioInfo.Command.FunctionalityNextStation -> {
                byteData = ByteUtils.appendCommand(
                    byteData, RadioInfo.Command.FunctionalityNextStation.cmd
                        .toByte(), byteArrayOf(RadioInfo.Command.FunctionalityNextStation.value!!.toByte())
                )
            }
            RadioInfo.Command.FunctionalityUpdateStation -> {
                byteData = ByteUtils.appendCommand(
                    byteData, RadioInfo.Command.FunctionalityUpdateStation.cmd
                        .toByte(), byteArrayOf(RadioInfo.Command.FunctionalityUpdateStation.value!!.toByte())
                )
            }
            RadioInfo.Command.FunctionalityActiveStation -> {
                byteData = ByteUtils.appendCommand(
                    byteData, RadioInfo.Command.FunctionalityActiveStation.cmd
                        .toByte(), byteArrayOf(RadioInfo.Command.FunctionalityActiveStation.value!!.toByte())
                )
            }
            else -> {
            }
        }
        // If Tools.isNullOrEmptyBytes reports cmdBytes as null or empty, the payload is only the
        // sub-command bytes. Otherwise cmdBytes follow them, so the sub-command always comes
        // first.
        payload = if (!Tools.isNullOrEmptyBytes(cmdBytes)) {
            ByteUtils.concatBytes(byteData, cmdBytes)
        } else {
            byteData
        }

        DebugLog.debug(TAG, "init() >>> ${dataHexString()}")
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        DebugLog.debug(
            TAG,
            "onNotify() >>> receivedPayload: " + HexUtils.toHexString(receivedCommand.payload)
        )
        // Returns true only for the matching reply; any other notification returns false and
        // leaves the expected response IDs in place.
        return if (RadioResponseMatcher.matches(receivedCommand)) {
            this.responseCommandIDs.clear()
            true
        } else
            false
    }

    /**
     * Being a companion object, the matcher can test a notification without an instance of the
     * command.
     */
    companion object RadioResponseMatcher {
        const val TAG = "SetRadioInfoCommand"

        fun matches(receivedCommand: BleCommand): Boolean {
            val payload: ByteArray? = receivedCommand.payload
            // The size > 1 check keeps both index reads in range. With commandID 0, a payload of
            // [0x77, 0x00, ...] matches, while [0x77] fails on length and [0x77, 0x01] fails on
            // the second byte.
            return receivedCommand.commandID == 0x00.toByte() && payload != null && payload.size > 1 &&
                    payload.get(0) == 0x77.toByte() && payload.get(1) == 0x00.toByte()
        }
    }
}
