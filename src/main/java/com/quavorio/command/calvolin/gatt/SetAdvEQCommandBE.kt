/*
 * Builds an advanced EQ payload for a V4BTDevice under command ID -29 and expects an
 * acknowledgement with ID 0. init fixes the payload once from the given EqSettings. It uses the
 * algorithm-based preset when isNeedAlgorithm is true and the category is not CUSTOM_FULL.
 * Otherwise assemblePayload picks a layout by category. On acknowledgement, onNotify stores the
 * settings on the device through eqSettings.toRequest.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommandLongBE
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.ralteto.one.configuration.model.EnumEQCategory
import app.eq.model.EqSettings
import frame.BleCommand

class SetAdvEQCommandBE(
    private val eqSettings: EqSettings,
    isNeedAlgorithm: Boolean? = false
    ) : GeneralGattCommandLongBE() {

    companion object {
        private const val TAG = "SetAdvEQCommandBE"
    }

    override val displaceSameInQueue: Boolean

    init {
        commandID = (-29).toByte()
        responseCommandIDs.add(0.toByte())
        // A null category also takes the first branch, since null differs from CUSTOM_FULL, and
        // then yields a null payload.
        payload = if (isNeedAlgorithm == true && eqSettings.category != EnumEQCategory.CUSTOM_FULL) {
            assembleAlgorithmEQAsPreset()
        }else {
             assemblePayload()
        }
        DebugLog.info(TAG,"payload:${HexUtils.toHexString(payload)}")
        displaceSameInQueue = true
    }

    /**
     * Any notification with ID 0 counts as the acknowledgement. Its payload is not inspected.
     */
    private fun ackSetAdvEQ(receivedCommand: BleCommand): Boolean {
        return receivedCommand.commandID == 0.toByte()
    }

    /**
     * Returns null when presetEQ or category is missing. If the builder returns null, only the
     * category byte is sent. The result is also written to payload, and init then assigns the same
     * value again.
     */
    private fun assembleAlgorithmEQAsPreset():ByteArray? {
        if (eqSettings.presetEQ == null) {
            DebugLog.warn(TAG, "assembleAlgorithmEQAsPreset() >>> missing presetEQ")
            return null
        }

        // 1字节 EQ 分类
        // n字节 AlgorithmEQSettings
        eqSettings.category?.let {category->
            val eqCategoryBytes = category.value
            val algorithmPayload = SetAdvEQCommandLE.buildAlgorithmEQPayload(eqSettings.presetEQ!!)
            // One category byte plus the builder's output, e.g. 1 + 20 = 21 bytes when it returns
            // 20.
            val bytes = ByteArray(1 + (algorithmPayload?.size ?: 0))
            var index = 0
            bytes[index++] = eqCategoryBytes
            algorithmPayload?.forEach {
                bytes[index++] = it
            }
            payload = bytes
        }?: run {
            DebugLog.warn(TAG, "assembleAsPreset() >>> missing category")
            return null
        }
        return payload
    }

    private fun assembleAsCustomEQC1(): ByteArray? {
        if (eqSettings.customEQ == null || eqSettings.customEQ?.bands == null) {
            DebugLog.warn(TAG, "assembleAsCustomEQC1() >>> missing bands")
            return null
        }

        val bands = eqSettings.customEQ!!.bands
        // For example, 5 bands give 3 + 10 = 13 bytes. Each level.value is truncated to a byte.
        val length = 3 + bands!!.size * 2
        val payload = ByteArray(length)

        // 第一个字节：EnumEQCategory.CUSTOM
        // 第二个字节：bandType
        // 第三个字节：频段个数
        // 后续字节：每个频段两字节
        var index = 0
        payload[index++] = EnumEQCategory.CUSTOM.value
        payload[index++] = eqSettings.customEQ!!.scope.value
        payload[index++] = bands.size.toByte()

        for (band in bands) {
            payload[index++] = band.band.value
            payload[index++] = band.level.value.toByte()

        }
        return payload
    }

    private fun assembleAsCustomEQC2(): ByteArray? {
        if (eqSettings.customEQC2 == null || eqSettings.customEQC2?.bands == null) {
            DebugLog.warn(TAG, "assembleAsCustomEQC2() >>> missing bands")
            return null
        }

        val bands = eqSettings.customEQC2!!.bands
        val lengthPerBand = 4
        // Six header bytes (category, count, four for sample rate) plus 13 per band: an id byte
        // and three 4-byte values. For example, ten bands give 136 bytes.
        val length = 6 + bands!!.size * (1 + lengthPerBand * 3)
        val payload = ByteArray(length)

        var index = 0
        payload[index++] = EnumEQCategory.CUSTOM_FULL.value
        // The count byte comes from bandCount, while the allocation above uses bands.size.
        payload[index++] = eqSettings.customEQC2!!.bandCount.value

        val sampleRateBytes = Tools.emptyBytesAlt(eqSettings.customEQC2!!.sampleRate)
        // copyBytes' return value becomes the next write position, so fields are packed without
        // gaps.
        index = Tools.copyBytes(sampleRateBytes, payload, index, sampleRateBytes.size)

        for (band in bands) {
            payload[index++] = band.band.value

            val gainBytes = Tools.floatToBigEndianBytes(band.gain)
            index = Tools.copyBytes(gainBytes, payload,index,gainBytes.size)

            val frequencyBytes = Tools.floatToBigEndianBytes(band.frequency)
            index = Tools.copyBytes(frequencyBytes, payload,index,frequencyBytes.size)

            val qValueBytes = Tools.floatToBigEndianBytes(band.q)
            index = Tools.copyBytes(qValueBytes, payload,index,qValueBytes.size)
        }
        return payload
    }

    /**
     * Same layout as the CUSTOM_FULL payload, but byte 0 is the preset's category and byte 1 the
     * real band count. The local payload shadows the property, so nothing is assigned to it here.
     */
    private fun assembleAsPreset(): ByteArray? {
        if (eqSettings.presetEQ == null || eqSettings.presetEQ!!.bands == null) {
            DebugLog.warn(TAG, "assembleAsPreset() >>> missing bands")
            return null
        }

        val preset = eqSettings.presetEQ!!
        val bands = preset.bands
        val lengthPerBand = 4
        val totalBands = bands!!.size
        val length = 6 + totalBands * (1 + lengthPerBand * 3)
        val payload = ByteArray(length)

        eqSettings.category
            ?.let {category ->
                payload[0] = category.value  // eqId
                payload[1] = totalBands.toByte()  // numBands

                val  sampleRateBytes = Tools.emptyBytesAlt(eqSettings.presetEQ!!.sampleRate)
                var initIndex = 2
                initIndex = Tools.copyBytes(sampleRateBytes, payload, initIndex, sampleRateBytes.size)

                // Add bands
                for (band in bands) {
                    payload[initIndex++] = band.band.value

                    val gainBytes = Tools.floatToBigEndianBytes(band.gain)
                    initIndex =  Tools.copyBytes(gainBytes, payload, initIndex, gainBytes.size)

                    val freqBytes = Tools.floatToBigEndianBytes(band.frequency)
                    initIndex = Tools.copyBytes(freqBytes, payload, initIndex, freqBytes.size)

                    val qValueBytes = Tools.floatToBigEndianBytes(band.q)
                    initIndex = Tools.copyBytes(qValueBytes, payload, initIndex, qValueBytes.size)
                }
            }?:run {
                DebugLog.warn(TAG, "assembleAsPreset() >>> missing category")
                return null
            }

        return payload
    }

    // 按EQ分类选择payload格式
    private fun assemblePayload(): ByteArray? {
        // Any other category, including null, goes to assembleAsPreset, which returns null for a
        // null category.
        return when(eqSettings.category) {
            EnumEQCategory.CUSTOM -> assembleAsCustomEQC1()
            EnumEQCategory.CUSTOM_FULL -> assembleAsCustomEQC2()
            else -> {
                assembleAsPreset()
            }
        }
    }

    override fun onNotify(device: BaseBTDevice<*, *>, receivedCommand: BleCommand): Boolean {
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog.debug(TAG, "onNotify:${receivedCommand.dataHexString()}")
        if (!ackSetAdvEQ(receivedCommand)) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            return false
        }

        responseCommandIDs.clear()
        // connectionInfo is replaced with the value toRequest derives from it, and only after the
        // acknowledgement.
        device.connectionInfo = eqSettings.toRequest(device.connectionInfo)
        DebugLog.debug(TAG, "onNotify() >>> success")
        return true
    }
}
