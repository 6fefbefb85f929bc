/*
 * Requests the studio-light state of a V4BTDevice and copies the reply into its deviceFeatureSet.
 * The command sends ID 49 and waits for response 50. onNotify accepts only that response and
 * passes it to parseReceivedCommand, which calls parseStudioLightInfo. That parser checks a
 * leading 0x00 byte, then reads the rest as tag, length and value records. It hands each record to
 * applySubCommand, which sets one feature field or calls addOrUpdate on a pattern list.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.light.EnumLightPattern
import com.quavorio.command.calvolin.gatt.light.EnumLightSwitch
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog2
import frame.BleCommand
import app.light.HKPattern
import app.light.HKPattern.Companion.addOrUpdate
import app.light.HKPresetPattern
import app.light.HKPresetPattern.Companion.addOrUpdate

class ReqStudioLightInfoCommand : GeneralGattCommand() {
    companion object {
        private const val TAG = "ReqStudioLightInfoCommand"

        /**
         * True only for command ID 50, the response ID registered in init.
         */
        fun BleCommand.isLightInfoResponse(): Boolean {
            return commandID == 50.toByte()
        }

        @JvmStatic
        fun parseStudioLightInfo(device: V4BTDevice, payload: ByteArray?): Boolean {
            // A null or empty payload returns false and leaves the device untouched. Any payload
            // that passes the version check returns true, even if no record follows.
            if (payload == null || payload.isEmpty()) {
                return false
            }
            // 首字节必须为0x00
            var version = payload.getOrNull(0)?.toInt()
            if (version == null || version != 0x00) {
                return false
            }
            // With a one-byte payload this is null, so the loop is skipped and the call still
            // succeeds.
            var payloadLeft: ByteArray? = if (payload.size > 1) payload.copyOfRange(1, payload.size) else null
            while (payloadLeft != null && payloadLeft.isNotEmpty()) {
                val value = payloadLeft.getOrNull(0) ?: break
                // A record tag of 0x01 ends parsing, and any bytes after it are ignored.
                if (value.toInt() == 0x01) {
                    // 1字节value 1字节长度
                    break
                }
                // The length byte is masked to 0..255, so 0xC8 reads as 200.
                val size = payloadLeft.getOrNull(1)?.toInt()?.and(0xFF)?:break
                if (size < 0) {
                    // 长度不能为负数
                    break
                }
                // A zero length, or one that runs past the buffer, gives null, and applySubCommand
                // is still called with it.
                val subPayload = if (size + 2 >= 0 && size + 2 <= payloadLeft.size && size + 2 > 2) {
                    payloadLeft.copyOfRange(2, size + 2)
                } else {
                    null
                }

                // 需要将size之外的字段按照command进行切分然后响应回调
                applySubCommand(device, value, subPayload)
                val count = payloadLeft.size
                // When nothing follows the record, or its length overruns the buffer, payloadLeft
                // becomes null and the loop stops. Example: [45 01 32 51 01 01] sets brightness to
                // 0x32 = 50. It then reads tag 0x51 with value [01], and those last 3 bytes are
                // consumed exactly.
                payloadLeft = if (size + 2 >= 0 && count >= 0 && count > size + 2 && count <= payloadLeft.size) {
                    payloadLeft.copyOfRange(size + 2, count)
                } else {
                    null
                }
                DebugLog2.debug(TAG) { "parseAsLightInfo() >>> device[${device.uuid}]  command[${HexUtils.toHexString(byteArrayOf(value))}] length[$size] payload[${HexUtils.toHexString(subPayload)}] remain[${HexUtils.toHexString(payloadLeft)}]" }
            }
            DebugLog2.info(TAG) { "parseAsLightInfo() >>> device[${device.uuid}] ${device.deviceFeatureSet}" }
            return true
        }

        fun parseReceivedCommand(device: V4BTDevice, receivedCommand: BleCommand): Boolean {
            DebugLog2.debug(TAG) { "processCommand() >>> device[${device.uuid}] cmd[${receivedCommand.commandID}] payload:${receivedCommand.dataHexString()}" }
            // Repeats onNotify's ID check, so direct callers get false for any other command.
            if (50.toByte() != receivedCommand.commandID) {
                return false
            }
            return parseStudioLightInfo(device, receivedCommand.payload)
        }

        /**
         * Tags are compared as signed ints, so the tag byte 0x99 arrives as -103. Single-byte
         * fields become null when the value is missing. Switch fields keep their old value when
         * EnumLightSwitch.fromPayload returns null. Unknown tags are only logged.
         */
        private fun applySubCommand(device: V4BTDevice, command: Byte, subPayload: ByteArray?) {
            when (command.toInt()) {
                69 ->
                    device.deviceFeatureSet.brightness = subPayload?.getOrNull(0)?.toInt()

                -103 -> {
                    val value = EnumLightSwitch.fromPayload(subPayload)
                    if (value != null) {
                        device.deviceFeatureSet.projection = value == EnumLightSwitch.ON
                    }
                }

                81 -> {
                    val value = EnumLightSwitch.fromPayload(subPayload)
                    if (value != null) {
                        device.deviceFeatureSet.core = value == EnumLightSwitch.ON
                    }
                }

                77 ->
                    device.deviceFeatureSet.syncingStatus = subPayload?.getOrNull(0)?.toInt()

                75 ->
                    device.deviceFeatureSet.lightElement = subPayload?.getOrNull(0)?.toInt()

                83 ->
                    device.deviceFeatureSet.dynamicLevel = subPayload?.getOrNull(0)?.toInt()

                79 ->
                    device.deviceFeatureSet.activePattern = EnumLightPattern.fromPayload(subPayload)

                86 -> {
                    val value = EnumLightSwitch.fromPayload(subPayload)
                    if (value != null) {
                        device.deviceFeatureSet.enable = value == EnumLightSwitch.ON
                    }
                }

                76 -> {
                    // 1字节pattern type 1字节颜色选择
                    if (subPayload == null || subPayload.size < 2) {
                        return
                    }
                    // Level is taken as a signed byte, unlike the masked RGB bytes of tag 78.
                    val target = HKPattern(
                        pattern = EnumLightPattern.fromByte(subPayload[0]),
                        level = subPayload[1].toInt()
                    )
                    // If the device has no pattern list, the parsed pattern is dropped.
                    device.deviceFeatureSet.patterns?.let {
                        it.addOrUpdate(target)
                    }
                }

                78 -> {
                    // 1字节pattern type 3字节RGB
                    if (subPayload == null || subPayload.size < 4) {
                        return
                    }
                    val target = HKPattern(
                        pattern = EnumLightPattern.fromByte(subPayload[0]),
                        r = subPayload[1].toInt().and(0xFF),
                        g = subPayload[2].toInt().and(0xFF),
                        b = subPayload[3].toInt().and(0xFF)
                    )
                    device.deviceFeatureSet.patterns?.let {
                        it.addOrUpdate(target)
                    }
                }

                84 -> {
                    // 1字节pattern type 1字节preset id, 3字节RGB
                    if (subPayload == null || subPayload.size < 2) {
                        return
                    }
                    // r, g and b are filled only when all three colour bytes are present (five
                    // bytes or more). Otherwise all three stay null.
                    val target = HKPresetPattern(
                        pattern = EnumLightPattern.fromByte(subPayload[0]),
                        presetColorId = subPayload[1].toInt().and(0xFF),
                        r = if (subPayload.size >= 5) subPayload[2].toInt().and(0xFF) else null,
                        g = if (subPayload.size >= 5) subPayload[3].toInt().and(0xFF) else null,
                        b = if (subPayload.size >= 5) subPayload[4].toInt().and(0xFF) else null,
                    )
                    device.deviceFeatureSet.presetPatterns?.let {
                        it.addOrUpdate(target)
                    }
                }

                else -> DebugLog2.warn(TAG) { "parseLightInfoSubPayload() >>> device[${device.uuid}] unknown sub command[${
                    HexUtils.toHexString(byteArrayOf(command))
                }]" }
            }
        }
    }

    init {
        commandID = 49.toByte()
        responseCommandIDs.add(50.toByte())
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog2.debug(TAG) { "device[${device.uuid}] REQ_LIGHT_INFO onNotify:${receivedCommand.dataHexString()}" }
        if (!receivedCommand.isLightInfoResponse()) {
            DebugLog2.debug(TAG) { "onNotify() >>> illegal" }
            return false
        }
        DebugLog2.debug(TAG) { "device[${device.uuid}] REQ_LIGHT_INFO onNotify() >>> success" }
        // Cleared before parsing, so the expected ID is removed even when the parse returns false.
        responseCommandIDs.clear()
        return parseReceivedCommand(device, receivedCommand)
    }
}
