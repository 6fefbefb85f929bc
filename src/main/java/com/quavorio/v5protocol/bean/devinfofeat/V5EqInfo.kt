/*
 * Models a device equalizer setting and converts it between a device byte payload, a cloud preset
 * and an outgoing payload. fromPayload and fromCloudPreset build instances, valuePayload encodes
 * one, and copyWith merges a fresh device reading into a local copy. The isEQBigEndian flag
 * travels through every path: it sets each band's byte order and, when encoding, switches to the
 * portable category, a forced Active status and no name. Each EQBandInfo keeps its own byte order,
 * which toValuePayload uses unless given another.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import app.config.PresetEQDataConfig
import com.quavorio.v5protocol.V5Util
import com.quavorio.v5protocol.toBytes
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder

data class V5EqInfo(
    val category: EQCategoryEnum,
    var status: EQStatusEnum,
    val bandCount: Int,
    val bandInfos: List<EQBandInfo>,
    var name: String? = null,
    val calibration: Float? = null,
    val sampleRateHz: Float? = null,
    val leftTotalGain: Float? = null,
    val rightTotalGain: Float? = null,
    var isEQBigEndian: Boolean = false
) : Serializable {
    companion object {
        /**
         * Builds an EQ from a cloud preset; unknown categories fall back to JBL_SIGNATURE,
         * unknown band types to LowShelf and missing band values to 0.
         */
        fun fromCloudPreset(
            eq: PresetEQDataConfig,
            isEQBigEndian: Boolean = false,
            status: EQStatusEnum = EQStatusEnum.Inactive
        ): V5EqInfo {
            // The category name is matched case-insensitively, first against EQCategoryEnum and
            // then against PortableEQCategoryEnum, whose match is mapped back to an
            // EQCategoryEnum.
            val category = EQCategoryEnum.entries.firstOrNull { it.name.equals(eq.categoryId, ignoreCase = true) }
                ?: PortableEQCategoryEnum.entries.firstOrNull { it.name.equals(eq.categoryId, ignoreCase = true) }
                    ?.let { with(PortableEQCategoryEnum) { it.getEQCategoryEnum() } }
                ?: EQCategoryEnum.JBL_SIGNATURE
            // A preset with null bands gives a band count of 0 and an empty band list, so the two
            // stay consistent.
            val bandCount = eq.bands?.size ?: 0
            // Band type names are matched case-sensitively, unlike the category name.
            val bandInfos = eq.bands?.map { band ->
                val type = EQBandTypeEnum.entries.firstOrNull { it.name == band.type }
                    ?: PortableEQBandTypeEnum.entries.firstOrNull { it.name == band.type }
                        ?.let { with(PortableEQBandTypeEnum) { it.getEQBandTypeEnum() } }
                    ?: EQBandTypeEnum.LowShelf
                val bandInfoOrder = if (isEQBigEndian) {
                    ByteOrder.BIG_ENDIAN
                } else {
                    ByteOrder.LITTLE_ENDIAN
                }
                EQBandInfo(type, band.frequency ?: 0f, band.gain ?: 0f, band.qValue ?: 0f, bandInfoOrder)
            } ?: emptyList()
            // Calibration and both total gains stay null here, so valuePayload writes its
            // placeholder for each of them.
            return V5EqInfo(
                category = category,
                status = status,
                bandCount = bandCount,
                bandInfos = bandInfos,
                name = eq.displayName,
                sampleRateHz = eq.sampleRate?.toFloat(),
                isEQBigEndian = isEQBigEndian
            )
        }

        fun fromPayload(payload: ByteArray, isEQBigEndian: Boolean = false): V5EqInfo {
            val buffer = ByteBuffer.wrap(payload)
            // The header is always read little-endian. Only the band fields follow isEQBigEndian.
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            val categoryValue = buffer.get()
            // A byte that matches no entry makes `!!` throw a NullPointerException. The same
            // applies to status and band type.
            val category = EQCategoryEnum.entries.firstOrNull { it.value == categoryValue }!!
            val statusValue = buffer.get()
            val status = EQStatusEnum.entries.firstOrNull { it.value == statusValue }!!
            // The count is read as unsigned, so 0xFF gives 255 bands, not -1.
            val bandCount = buffer.get().toUByte().toInt()
            val calibration = with(V5Util) { buffer.float.asFloatOrNull() }
            val sampleRateHz = with(V5Util) { buffer.float.asFloatOrNull() }
            val leftTotalGain = with(V5Util) { buffer.float.asFloatOrNull() }
            val rightTotalGain = with(V5Util) { buffer.float.asFloatOrNull() }
            var bandInfos = mutableListOf<EQBandInfo>()
            val bandInfoOrder = if (isEQBigEndian) {
                ByteOrder.BIG_ENDIAN
            } else {
                ByteOrder.LITTLE_ENDIAN
            }
            // Each band takes 13 bytes: one type byte, then three floats. The floats are read from
            // a separate buffer so their byte order can differ from the header's. For example,
            // with 2 bands the name starts at offset 3 + 16 + 26 = 45.
            for (i in 0 until bandCount) {
                val typeValue = buffer.get()
                val type = EQBandTypeEnum.entries.firstOrNull { it.value == typeValue }!!
                val bandBytes = ByteArray(12)
                buffer.get(bandBytes)
                val buf = ByteBuffer.wrap(bandBytes).order(bandInfoOrder)
                val freq = buf.float
                val gain = buf.float
                val q = buf.float
                bandInfos.add(EQBandInfo(type, freq, gain, q, bandInfoOrder))

            }
            // Every byte left after the bands is decoded as the name (UTF-8, Kotlin's default). No
            // trailing bytes gives a null name.
            val name = if (buffer.hasRemaining()) {
                val string = ByteArray(buffer.remaining())
                buffer.get(string)
                String(string)
            } else null
            return V5EqInfo(
                category, status, bandCount, bandInfos, name, calibration,
                sampleRateHz, leftTotalGain, rightTotalGain,isEQBigEndian
            )
        }
    }

    /**
     * 合并设备端结果，避免设备端拿不到数据后覆盖掉本地的数据
     */
    fun copyWith(info: V5EqInfo): V5EqInfo {
        // Category, status and bands always come from info. Each nullable field falls back to the
        // local value when info's is null. isEQBigEndian stays true if either side is true.
        return V5EqInfo(
            category = info.category,
            status = info.status,
            bandCount = info.bandCount,
            bandInfos = info.bandInfos,
            name = info.name ?: name,
            calibration = info.calibration ?: calibration,
            sampleRateHz = info.sampleRateHz ?: sampleRateHz,
            leftTotalGain = info.leftTotalGain ?: leftTotalGain,
            rightTotalGain = info.rightTotalGain ?: rightTotalGain,
            isEQBigEndian = info.isEQBigEndian || isEQBigEndian
        )
    }

    data class EQBandInfo(
        val type: EQBandTypeEnum,
        val frequency: Float,
        var gain: Float,
        val qValue: Float,
        val byteOrder: ByteOrder
    ) : Serializable {
        fun toValuePayload(order: ByteOrder = byteOrder): ByteArray {
            // One type byte plus three 4-byte floats gives 13 bytes, matching the per-band layout
            // fromPayload reads.
            val buffer = ByteBuffer.allocate(1 + 4 * 3)
            buffer.order(order)
            buffer.put(type.value)
            buffer.putFloat(frequency)
            buffer.putFloat(gain)
            buffer.putFloat(qValue)
            return buffer.array()
        }
    }

    fun valuePayload(): ByteArray {
        var payload = byteArrayOf()
        payload += if (isEQBigEndian == true) {
            // In big-endian mode the category is sent as its portable equivalent, and the status
            // is always sent as Active.
            with(EQCategoryEnum) { category.getPortableEQ() }.value
        } else {
            category.value
        }
        payload += (if (isEQBigEndian == true) {
            EQStatusEnum.Active
        } else {
            status
        }).value
        // toByte keeps only the low 8 bits, so a count of 256 would be sent as 0.
        payload += bandCount.toByte()
        // absent values are sent as the placeholder 4.2949673E9f
        payload += calibration?.let {
            it.toBytes()
        } ?: 4.2949673E9f.toBytes()
        payload += sampleRateHz?.let {
            it.toBytes()
        } ?: 4.2949673E9f.toBytes()
        payload += leftTotalGain?.let {
            it.toBytes()
        } ?: 4.2949673E9f.toBytes()
        payload += rightTotalGain?.let {
            it.toBytes()
        } ?: 4.2949673E9f.toBytes()
        for (band in bandInfos) {
            // In big-endian mode every band is written big-endian. Otherwise each band uses its
            // own stored order.
            payload += band.toValuePayload(if (isEQBigEndian) {
                ByteOrder.BIG_ENDIAN
            } else {
                band.byteOrder
            })
        }
        // The name is appended only in little-endian mode. In big-endian mode, fromPayload
        // therefore finds no trailing bytes and returns a null name.
        if (isEQBigEndian == false) {
            payload += name?.toByteArray() ?: byteArrayOf()
        }
        return payload
    }
}
