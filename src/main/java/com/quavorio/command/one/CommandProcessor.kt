/*
 * Turns raw BLE packets into ActionResult responses, one packet per call. processPacket reads a
 * two-byte magic value and a two-byte command id. It then hands the packet to parseAck for id
 * 0x8000, to parseNotify for other ids, or otherwise to appendSplitPacket. The object holds no
 * state, so the caller must pass back the previous call's result for continuation chunks to be
 * added to it.
 */
package com.quavorio.command.one

import ble.bytes.ByteUtils
import action.ActionResult
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.log.DebugLog

object CommandProcessor {

    /**
     * Ack layout: magic at 0, ack id at 2, acknowledged command at 6, sequence at 8, total at 10,
     * payload from 12. A 20-byte packet gives an 8-byte first chunk.
     */
    private fun parseAck(value: ByteArray): ActionResult? {
        if (value.size < 12)
            return null

        val commandCode = ByteUtils.bytesToInt(ByteUtils.sliceBytes(value, 6, 2))
        val seq = ByteUtils.bytesToInt(ByteUtils.sliceBytes(value, 8, 2))
        val total = ByteUtils.bytesToInt(ByteUtils.sliceBytes(value, 10, 2))
        val payload = ByteUtils.sliceBytes(value, 12, value.size - 12)

        val resultBuilder = ActionResult.ResponsePacketBuilder(seq, commandCode, total)

        val newActionResult = resultBuilder.build()

        newActionResult.append(payload)
        DebugLog.debug("OneCommandProcessor", "handleACK() >>> " +
                "receive ack cmd[0x${newActionResult.getCommand().toString(16)}] " +
                "pkg[${value.size}] " +
                "receive[${newActionResult.getReceived()}] " +
                "total[${newActionResult.getTotal()}] " +
                "isCatchAll[${newActionResult.isCatchAll()}]")
        return newActionResult
    }

    private fun parseNotify(value: ByteArray, commandCode: Int): ActionResult? {
        // The size field at offset 4 becomes the total, and seq is fixed at 0. A 10-byte packet
        // yields a 4-byte first chunk.
        if (value.size < 6)
            return null

        // header(2) + command(2) + payload size(2)
        val payloadSize = ByteUtils.bytesToInt(ByteUtils.sliceBytes(value, 4, 2))
        val payload = ByteUtils.sliceBytes(value, 6, value.size - 6)

        val total = payloadSize
        val seq = 0
        val resultBuilder = ActionResult.ResponsePacketBuilder(seq, commandCode, total)
        val newActionResult = resultBuilder.build()

        newActionResult.append(payload)
        DebugLog.debug("OneCommandProcessor", "handleNotify() >>> " +
                "receive ack cmd[0x${newActionResult.getCommand().toString(16)}] " +
                "pkg[${value.size}] " +
                "receive[${newActionResult.getReceived()}] " +
                "total[${newActionResult.getTotal()}] " +
                "isCatchAll[${newActionResult.isCatchAll()}] " +
                "content:${String(payload)}")
        return newActionResult
    }

    private fun appendSplitPacket(unCatchAllRsp: ActionResult, value: ByteArray): ActionResult {
        // Continuation chunks carry no header, so the whole packet is appended to the caller's
        // result, which is mutated and returned.
        unCatchAllRsp.append(value)
        DebugLog.debug("OneCommandProcessor", "handleSplitPkg() >>> " +
                "pkg[${value.size}] " +
                "cur[${unCatchAllRsp.getReceived()}] " +
                "total[${unCatchAllRsp.getTotal()}] " +
                "isCatchAll[${unCatchAllRsp.isCatchAll()}]")
        return unCatchAllRsp
    }

    /**
     * process packet value
     */
    fun processPacket(device: V3BTDevice,
                      value: ByteArray?, unCatchAllRsp: ActionResult?): ActionResult? {
        // Empty input leaves the in-progress result untouched.
        if (value == null || value.isEmpty())
            return unCatchAllRsp

        // ack or notify encode
        // magic number(2 bytes) + command id(2 bytes) + data
        val headerMagicSign = if (value.size >= 2) ByteUtils.bytesToInt(ByteUtils.sliceBytes(value, 0, 2)) else null
        // Short packets give null fields instead of slicing out of range. A 3-byte packet has no
        // id and falls to the split branch.
        val commandId = if (value.size >= 4) ByteUtils.bytesToInt(ByteUtils.sliceBytes(value, 2, 2)) else null

        return when {
            // The ack test must come first, because 0x8000 also satisfies the notify test. A
            // header packet below its parser's minimum length returns null, not the in-progress
            // result.
            headerMagicSign != null && headerMagicSign == 0x4C50
                    && commandId != null && commandId == 0x8000
                //receive ack
            -> parseAck(value)

            headerMagicSign != null && headerMagicSign == 0x4C50
                    && commandId != null
            //receive notify
            -> parseNotify(value, commandId)

            else
            //receive split package
            -> if (unCatchAllRsp != null) appendSplitPacket(unCatchAllRsp, value) else null
        }
    }
}
