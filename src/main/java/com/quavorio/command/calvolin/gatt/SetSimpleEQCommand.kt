/*
 * Builds a GATT command with ID 0x93 that sends a simple EQ setting as six bytes: the active
 * category, the on/off flag and three band levels. The band levels come from the custom EQ bands,
 * sorted by band value and squeezed into a 0..4 scale. onNotify accepts only an acknowledgement
 * with ID 0x00 whose payload echoes 0x93 followed by status 0x00. It then drops the expected
 * response and stores the settings on the device.
 */
package com.quavorio.command.calvolin.gatt

import app.eq.model.EqSettings
import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommand
import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQLevel
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.log.DebugLog
import com.ralteto.one.configuration.model.EnumEQCategory
import frame.BleCommand

/**
 * 6-byte payload:
 * [0]  deviceType      (1 byte)  — 默认填 0
 * [1]  eqType          (1 byte)  — active EQ category value
 * [2]  enabled         (1 byte)  — 1=开启 / 0=关闭
 * [3]  level 1         (1 byte)  — 0..4
 * [4]  level 2         (1 byte)  — 0..4
 * [5]  level 3         (1 byte)  — 0..4
 *
 * A missing level is sent as the raw value of EnumCustomEQLevel.ZERO.
 */

internal class SetSimpleEQCommand(
    private val eqSettings: EqSettings
) : GeneralGattCommand() {

    companion object {
        private const val TAG = "SetSimpleEQCommand"

        /**
         * Checking the size first ensures that reading the two leading bytes cannot fail on a
         * short payload.
         */
        fun BleCommand.isSimpleEqAck(): Boolean =
            commandID == 0x00.toByte()
                && payload?.size?.let { it >= 2 } == true
                && payload!![0] == 0x93.toByte()
                && payload!![1] == 0x00.toByte()
    }

    /**
     * A null category is sent as CUSTOM.
     */
    private val activeCategory: EnumEQCategory = eqSettings.category ?: EnumEQCategory.CUSTOM
    private val enabled: Boolean = eqSettings.enabled
    /**
     * Bands are sorted by ascending band value, so list position follows band order and not
     * insertion order. A null customEQ or a null bands list gives an empty list, and every level
     * then falls back to the default.
     */
    private val levels: List<EnumCustomEQLevel> = eqSettings.customEQ?.bands
        ?.sortedWith(EqBandComparator())?.map { it.level } ?: emptyList()

    init {
        // 构造 6-byte payload
        commandID = 0x93.toByte()
        responseCommandIDs.add(0x00.toByte())

        payload = assemblePayload()
        DebugLog.info(TAG, "payload:${HexUtils.toHexString(payload)}")
    }

    private fun assemblePayload(): ByteArray {
        val deviceType = 0.toByte()
        val eqType = activeCategory.value.toByte()
        val enabledByte = (if (enabled) 1 else 0).toByte()

        // Only the first three sorted bands are sent, and any further bands are ignored.
        val l1 = levels.getOrNull(0)?.toSimpleRaw() ?: EnumCustomEQLevel.ZERO.value.toByte()
        val l2 = levels.getOrNull(1)?.toSimpleRaw() ?: EnumCustomEQLevel.ZERO.value.toByte()
        val l3 = levels.getOrNull(2)?.toSimpleRaw() ?: EnumCustomEQLevel.ZERO.value.toByte()

        val left  = byteArrayOf(deviceType, eqType, enabledByte, l1, l2, l3)

        return left
    }

    /**
     * Maps thirteen levels onto five steps: +2 or higher becomes 0, +1 becomes 1, 0 becomes 2, -1
     * becomes 3, and -2 or lower becomes 4. For example, NEG_5 is sent as 4 and POS_3 as 0.
     */
    private fun EnumCustomEQLevel.toSimpleRaw(): Byte = when (this) {
        EnumCustomEQLevel.POS_6,
        EnumCustomEQLevel.POS_5,
        EnumCustomEQLevel.POS_4,
        EnumCustomEQLevel.POS_3,
        EnumCustomEQLevel.POS_2 -> 0x00.toByte()
        EnumCustomEQLevel.POS_1 -> 0x01.toByte()
        EnumCustomEQLevel.ZERO -> 0x02.toByte()
        EnumCustomEQLevel.NEG_1 -> 0x03.toByte()
        EnumCustomEQLevel.NEG_2,
        EnumCustomEQLevel.NEG_3,
        EnumCustomEQLevel.NEG_4,
        EnumCustomEQLevel.NEG_5,
        EnumCustomEQLevel.NEG_6 -> 0x04.toByte()
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) return false

        // A rejected notification leaves 0x00 in responseCommandIDs, so a later acknowledgement
        // can still be matched.
        if (!receivedCommand.isSimpleEqAck()) {
            DebugLog.debug(TAG, "onNotify() >>> illegal ack for SetSimpleEQ")
            return false
        }

        DebugLog.debug(TAG, "onNotify() >>> success ack SetSimpleEQ")
        responseCommandIDs.clear()
        // The device's connection info is replaced only after a valid acknowledgement, never when
        // the command is built.
        device.connectionInfo = eqSettings.toRequest(null)
        return true
    }
}
