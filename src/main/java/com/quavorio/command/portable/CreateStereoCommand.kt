/*
 * Builds a tag-length-value payload for command 0xA0 from the constructor arguments and then waits
 * for a 0xA2 reply. Tags 0x01 to 0x04 each carry one byte taken from an Int. Tag 0x06 carries the
 * group name, and tag 0x07 carries the MAC bytes. When a 0xA2 notification arrives for a
 * V2BTDevice, the pending response IDs are cleared and the notification goes to
 * PortableCommandProcessor.processCommand4, whose result is returned.
 */
package com.quavorio.command.portable

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V2BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import frame.BleCommand

open class CreateStereoCommand(
        action: Int,
        type: Int,
        role: Int,
        channel: Int,
        groupId: String,
        groupName: String,
        macAddress: ByteArray
) : GeneralGattCommand() {

    init {
        commandID = 0xA0.toByte()
        responseCommandIDs.add(0xA2.toByte())

        // Each single-byte field is written as tag, length 1, value. toByte keeps only the low 8
        // bits, so an action of 0x105 is sent as 0x05.
        var actionBytes = byteArrayOf()
        //action
        actionBytes = actionBytes.plus(byteArrayOf(0x01, 0x01, action.toByte()))
        //type
        actionBytes = actionBytes.plus(byteArrayOf(0x02, 0x01, type.toByte()))
        //role
        actionBytes = actionBytes.plus(byteArrayOf(0x03, 0x01, role.toByte()))
        //channel
        actionBytes = actionBytes.plus(byteArrayOf(0x04, 0x01, channel.toByte()))

        //default value
        actionBytes = actionBytes.plus(byteArrayOf())

        //groupID
        val groupIDBytes: ByteArray = HexUtils.hexToBytes(groupId)
        // The group ID bytes from HexUtils.hexToBytes are appended as they come, with no tag or
        // length byte written before them.
        actionBytes = actionBytes.plus(groupIDBytes)

        //length of group name in bytes, capped at 30
        val nameBytes = Tools.toBytesLimited(groupName, 30)
        // The length byte is taken from the array that is appended next, so it always matches the
        // number of name bytes that follow.
        actionBytes = actionBytes.plus(byteArrayOf(0x06, nameBytes.size.toByte()))

        //content of group name
        actionBytes = actionBytes.plus(nameBytes)
        
        //own device mac
        actionBytes = actionBytes.plus(byteArrayOf(0x07, macAddress.size.toByte()))
        //real mac address content
        actionBytes = actionBytes.plus(macAddress).plus(byteArrayOf())
        
        payload = actionBytes
        DebugLog.info(TAG, "mac address :" + HexUtils.bytesToString(macAddress))
        DebugLog.info(TAG, "payload:" + HexUtils.bytesToHex(payload))
    }

    /**
     * Accepts only a V2BTDevice, and only when the notification ID is 0xA2.
     */
    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device is V2BTDevice) {
            DebugLog.debug(TAG, "onNotify:" + receivedCommand.dataHexString())
            // Any other ID returns false and leaves responseCommandIDs untouched, so the command
            // keeps waiting for 0xA2.
            if (receivedCommand.commandID.toByte() != 0xA2.toByte()) {
                DebugLog.debug(TAG, "onNotify() >>> illegal")
                return false
            }
            // The IDs are cleared before processCommand4 runs, so the wait ends even if processing
            // returns false.
            responseCommandIDs.clear()
            return PortableCommandProcessor.processCommand4(device, receivedCommand)
        }
        return false
    }

    companion object {
        private const val TAG = "CreateStereoCommand"
    }
}
