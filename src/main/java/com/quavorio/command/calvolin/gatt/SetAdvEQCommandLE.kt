/*
 * Builds the payload of command 0xE3, which sets an EQ on the device, and on an 0xE2 reply writes
 * the settings into a V4 device's connection info. The constructor picks the layout by category: a
 * two-byte-per-band list for CUSTOM, a float-per-band list for CUSTOM_FULL and every other
 * category, or, when isNeedAlgorithm is true and the category is not CUSTOM_FULL, the category
 * byte followed by fixed-point biquad coefficients computed from the preset. Each builder logs a
 * warning and returns null when a required part of eqSettings is missing, so payload can be null.
 * The companion also exposes the coefficient bytes on their own.
 */
package com.quavorio.command.calvolin.gatt

import ble.bytes.HexUtils
import com.quavorio.command.common.GeneralGattCommandLongLE
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import app.eq.EqPreset2
import app.eq.model.EqSettings
import com.ralteto.one.configuration.model.EnumEQCategory
import com.ralteto.one.configuration.model.EnumPresetEQBandType
import frame.BleCommand
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.math.tan

class SetAdvEQCommandLE(
    private val eqSettings: EqSettings, isNeedAlgorithm: Boolean? = false
) : GeneralGattCommandLongLE() {

    override val displaceSameInQueue = true

    init {
        commandID = 0xE3.toByte()
        responseCommandIDs.add(0xE2.toByte())
        // A null isNeedAlgorithm counts as false. CUSTOM_FULL never takes the coefficient path,
        // even when isNeedAlgorithm is true.
        payload = if (isNeedAlgorithm == true && eqSettings.category != EnumEQCategory.CUSTOM_FULL) {
            assembleAlgorithmEQAsPreset()
        } else {
            assemblePayload()
        }
        DebugLog.info(TAG, "payload:" + HexUtils.toHexString(payload))
    }


    /**用户自定义算法预设-的命令payload
     */
    private fun assembleAlgorithmEQAsPreset(): ByteArray? {
        // Layout is one category byte followed by 20 bytes per band from toPayloadBytes, so 3
        // bands give 1 + 60 = 61 bytes. Returns null, with a warning, when presetEQ or category is
        // null.
        val presetEQ = eqSettings.presetEQ
        if (presetEQ != null) {
            val category = eqSettings.category
            if (category != null) {
                val byte = category.value
                val payloadBytes = toPayloadBytes(presetEQ)
                val newPayload = ByteArray(1 + payloadBytes.size).apply {
                    var idx = 0
                    this[idx++] = byte
                    for (b in payloadBytes) {
                        this[idx++] = b
                    }
                }
                payload = newPayload
                return payload
            } else {
                DebugLog.warn(TAG, "assembleAsPreset() >>> missing category")
            }
        } else {
            DebugLog.warn(TAG, "assembleAlgorithmEQAsPreset() >>> missing presetEQ")
        }
        return null
    }

    /**自定义普通EQ
     */
    private fun assembleAsCustomEQC1(): ByteArray? {
        // Layout is category CUSTOM, the scope byte, the band count, then two bytes per band: band
        // id and level value cut to its low 8 bits. For example, 5 bands give 3 + 10 = 13 bytes.
        // Returns null if customEQ or its bands is null.
        val customEQ = eqSettings.customEQ
        if (customEQ != null) {
            val bandList = customEQ.bands
            if (bandList != null) {
                val bandCount = bandList.size
                val result = ByteArray(3 + bandCount * 2)
                result[0] = EnumEQCategory.CUSTOM.value
                result[1] = customEQ.scope.value
                // toByte keeps only the low 8 bits, so a list of 256 bands would be sent as a
                // count of 0.
                result[2] = bandCount.toByte()
                var pos = 3
                for (band in customEQ.bands) {
                    result[pos++] = band.band.value
                    result[pos++] = band.level.value.toByte()
                }
                return result
            }
        }
        DebugLog.warn(TAG, "assembleAsCustomEQC1() >>> missing bands")
        return null
    }

    /**自定义算法EQ
     */
    private fun assembleAsCustomEQC2(): ByteArray? {
        // Layout is category CUSTOM_FULL, the bandCount field's value, a sample-rate block from
        // Tools.emptyBytes, then 13 bytes per band: a type byte, then q, frequency and gain as
        // little-endian floats. The array is sized from the list length, not the bandCount field,
        // and leaves 4 bytes for the sample-rate block.
        val customEQ = eqSettings.customEQC2
        if (customEQ != null) {
            val bands = customEQ.bands
            if (bands != null) {
                val bandCount = bands.size
                val bytes = ByteArray(2 + 4 + 13 * bandCount)
                bytes[0] = EnumEQCategory.CUSTOM_FULL.value
                bytes[1] = customEQ.bandCount.value
                var position = 2
                val emptyBytes = Tools.emptyBytes(customEQ.sampleRate)
                // copyBytes' return value is the next write position, so each following write
                // continues where the previous one ended.
                position = Tools.copyBytes(emptyBytes, bytes, position, emptyBytes.size)
                for (band in customEQ.bands) {
                    val type = band.band
                    bytes[position] = type.value
                    position++
                    val byteData1 = Tools.floatToLittleEndianBytes(band.q)
                    position = Tools.copyBytes(byteData1, bytes, position, byteData1.size)
                    val byteData2 = Tools.floatToLittleEndianBytes(band.frequency)
                    position = Tools.copyBytes(byteData2, bytes, position, byteData2.size)
                    val byteData3 = Tools.floatToLittleEndianBytes(band.gain)
                    position = Tools.copyBytes(byteData3, bytes, position, byteData3.size)
                }
                return bytes
            }
        }
        DebugLog.warn(TAG, "assembleAsCustomEQC2() >>> missing bands")
        return null
    }


    /**算法预设EQ
     */
    private fun assembleAsPreset(): ByteArray? {
        // Uses the same 6 + 13 × bands layout as the CUSTOM_FULL builder. Here the first byte is
        // eqSettings.category, the second is the list size, and each band's floats are ordered
        // gain, frequency, q. For example, 10 bands give 136 bytes.
        val eq = eqSettings.presetEQ
        if (eq != null) {
            val bandList = eq.bands
            if (bandList != null) {
                val bandCount = bandList.size
                val byteData = ByteArray(6 + 13 * bandCount)
                val category = eqSettings.category
                // A null category yields null even when the preset and its bands exist.
                if (category != null) {
                    byteData[0] = category.value
                    byteData[1] = bandCount.toByte()
                    var position = 2
                    val emptyBytes = Tools.emptyBytes(eq.sampleRate)
                    position = Tools.copyBytes(emptyBytes, byteData, position, emptyBytes.size)
                    for (band in bandList) {
                        val type = band.band
                        byteData[position] = type.value
                        position++
                        val byteData1 = Tools.floatToLittleEndianBytes(band.gain)
                        position = Tools.copyBytes(byteData1, byteData, position, byteData1.size)
                        val byteData2 = Tools.floatToLittleEndianBytes(band.frequency)
                        position = Tools.copyBytes(byteData2, byteData, position, byteData2.size)
                        val byteData3 = Tools.floatToLittleEndianBytes(band.q)
                        position = Tools.copyBytes(byteData3, byteData, position, byteData3.size)
                    }
                    return byteData
                } else {
                    DebugLog.warn(TAG, "assembleAsPreset() >>> missing category")
                    return null
                }
            }
        }
        DebugLog.warn(TAG, "assembleAsPreset() >>> missing bands")
        return null
    }

    private fun assemblePayload(): ByteArray? {
        // A null category falls into the else branch, where assembleAsPreset then returns null.
        return when (eqSettings.category) {
            EnumEQCategory.CUSTOM_FULL -> {
                assembleAsCustomEQC2()
            }

            EnumEQCategory.CUSTOM -> {
                assembleAsCustomEQC1()
            }

            else -> {//预设算法EQ
                assembleAsPreset()
            }
        }
    }

    private fun ackSetAdvEQ(receivedCommand: BleCommand): Boolean {
        // Matches the same ID that init adds to responseCommandIDs.
        return 0xE2.toByte() == receivedCommand.commandID.toByte()
    }


    override fun onNotify(
        device: BaseBTDevice<*, *>,
        receivedCommand: BleCommand
    ): Boolean {
        // A reply for a non-V4 device is not accepted here, so no connection info is changed.
        if (device !is V4BTDevice) {
            return false
        }
        DebugLog.debug(TAG, "onNotify:" + receivedCommand.dataHexString())
        if (!ackSetAdvEQ(receivedCommand)) {
            DebugLog.debug(TAG, "onNotify() >>> illegal")
            return false
        }
        // After a matching reply, the expected reply IDs are emptied, so 0xE2 is no longer among
        // them.
        responseCommandIDs.clear()
        // toRequest receives the current connectionInfo, and its result replaces it.
        device.connectionInfo = eqSettings.toRequest(device.connectionInfo)
        DebugLog.debug(TAG, "onNotify() >>> success")
        return true
    }

    companion object {
        private const val TAG = "SetAdvEQCommandLE"

        @JvmStatic
        fun buildAlgorithmEQPayload(presetEQ: EqPreset2): ByteArray {
            return toPayloadBytes(presetEQ)
        }

        /**
         * Writes each coefficient as 4 little-endian bytes, so a band's 5 coefficients take 20
         * bytes. For example, 536870912 (0x20000000) becomes 00 00 00 20.
         */
        fun toPayloadBytes(params: EqPreset2): ByteArray {
            val coefficients: IntArray = calculateBiquadCoefficients(params)
            val payload = ByteArray(coefficients.size * 4)
            var i = 0
            val n = coefficients.size
            while (i < n) {
                val coefficient = coefficients[i]
                payload[i * 4] = coefficient.toByte()
                payload[i * 4 + 1] = (coefficient shr 8).toByte()
                payload[i * 4 + 2] = (coefficient shr 16).toByte()
                payload[i * 4 + 3] = (coefficient shr 24).toByte()
                i++
            }
            return payload
        }

        /**
         * 每个频段 5 个归一化的双二阶系数，按 2^29 定点取整
         */
        private fun calculateBiquadCoefficients(params: EqPreset2): IntArray {
            val bandCount = params.bands.size
            val fraction = 32
            // 1 shl 29 = 536870912, so a coefficient of 1.0 becomes 536870912 and 0.5 becomes
            // 268435456.
            val scaleFactor = (1 shl (fraction - 3)).toDouble()
            val biquadCoeffs = IntArray(bandCount * 5)
            for (i in 0 until bandCount) {

                val band = params.bands[i]
                val fc = band.frequency.toDouble()
                val dBgain = band.gain.toDouble()
                // gain starts as the band's q and is the divisor of k in every formula below.
                var gain = band.q
                // Pi is rounded to Float precision before it is used.
                val fM_PI: Float = Math.PI.toFloat()
                // k = 1 / tan(pi × fc / sampleRate). For fc at a quarter of the sample rate,
                // tan(pi/4) = 1, so k = kSq = 1.
                val k = 1 / tan(fM_PI * fc / params.sampleRate)
                val kSq = k * k
                // Vo is the linear amplitude of the dB gain: 6 dB gives about 1.995, -6 dB about
                // 0.501, and 0 dB exactly 1.
                val Vo = 10.0.pow(0.05 * dBgain)
                var a0 = 1.0
                var a1 = 0.0
                var a2 = 0.0
                var b0 = 1.0
                var b1 = 0.0
                var b2 = 0.0
                // Any other band type keeps the defaults, which give 536870912, 0, 0, 0, 0 for
                // that band.
                when (band.band) {
                    EnumPresetEQBandType.PEAKING_EQ -> {
                        // For a cut (Vo below 1), q is scaled by Vo first, so both the a and b
                        // terms use the narrowed divisor.
                        if (Vo < 1.0) {
                            gain = (gain * Vo).toFloat()
                        }
                        b0 = 1 + k / gain + kSq
                        b1 = 2 * (1 - kSq)
                        b2 = 1 - k / gain + kSq
                        a0 = 1 + Vo * k / gain + kSq
                        a1 = 2 * (1 - kSq)
                        a2 = 1 - Vo * k / gain + kSq
                    }

                    EnumPresetEQBandType.HIGH_SHELF_FILTER -> {
                        var fV0 = Vo
                        var fCutV0 = 1.0
                        // A boost (Vo above 1) goes into the a terms. A cut or 0 dB moves 1/Vo
                        // into the b terms and sets fV0 to 1, so -6 dB gives fCutV0 ≈ 1.995 and
                        // fV0 = 1.
                        if (!(fV0 > 1.0)) {
                            fCutV0 = 1 / fV0
                            fV0 = 1.0
                        }
                        b0 = 1 + sqrt(fCutV0) * k / gain + fCutV0 * kSq
                        b1 = 2 * (1 - fCutV0 * kSq)
                        b2 = 1 - sqrt(fCutV0) * k / gain + fCutV0 * kSq
                        a0 = 1 + sqrt(fV0) * k / gain + fV0 * kSq
                        a1 = 2 * (1 - fV0 * kSq)
                        a2 = 1 - sqrt(fV0) * k / gain + fV0 * kSq
                    }

                    EnumPresetEQBandType.LOW_SHELF_FILTER -> {
                        var fV0 = Vo
                        var fCutV0 = 1.0
                        // Uses the same boost and cut split as the high shelf, but here the gain
                        // terms scale the constant rather than kSq.
                        if (!(fV0 > 1.0)) {
                            fCutV0 = 1.0 / fV0
                            fV0 = 1.0
                        }
                        b0 = fCutV0 + sqrt(fCutV0) * k / gain + kSq
                        b1 = 2 * (fCutV0 - kSq)
                        b2 = fCutV0 - sqrt(fCutV0) * k / gain + kSq
                        a0 = fV0 + sqrt(fV0) * k / gain + kSq
                        a1 = 2 * (fV0 - kSq)
                        a2 = fV0 - sqrt(fV0) * k / gain + kSq
                    }

                    EnumPresetEQBandType.HIGH_PASS_FILTER -> {
                        b0 = 1 + k / gain + kSq
                        b1 = 2 * (1 - kSq)
                        b2 = 1 - k / gain + kSq
                        // The a terms are kSq, -2kSq and kSq over the shared b denominator.
                        a0 = kSq
                        a1 = -2 * kSq
                        a2 = kSq
                    }

                    EnumPresetEQBandType.LOW_PASS_FILTER -> {
                        b0 = 1 + k / gain + kSq
                        b1 = 2 * (1 - kSq)
                        b2 = 1 - k / gain + kSq
                        // The a terms are 1, 2 and 1 over the shared b denominator.
                        a0 = 1.0
                        a1 = 2.0
                        a2 = 1.0
                    }

                    else -> {}
                }
                // Each band is divided by b0 and stored in the order a0, a1, a2, -b1, -b2. Each
                // value is scaled by 2^29, given 0.5, and truncated toward zero by toInt. Values
                // at or above 4.0 saturate to Int.MAX_VALUE, because Kotlin's Double.toInt clamps
                // to the Int range.
                val normFactor = 1f / b0
                val g = normFactor * a0
                var index = i * 5
                biquadCoeffs[index++] = (g * scaleFactor + 0.5).toInt()
                val h = normFactor * a1
                biquadCoeffs[index++] = (h * scaleFactor + 0.5).toInt()
                val j = normFactor * a2
                biquadCoeffs[index++] = (j * scaleFactor + 0.5).toInt()
                val l = normFactor * b1
                // The b1 and b2 terms are stored negated.
                biquadCoeffs[index++] = (-l * scaleFactor + 0.5).toInt()
                val m = normFactor * b2
                biquadCoeffs[index++] = (-m * scaleFactor + 0.5).toInt()
            }
            return biquadCoeffs
        }
    }
}
