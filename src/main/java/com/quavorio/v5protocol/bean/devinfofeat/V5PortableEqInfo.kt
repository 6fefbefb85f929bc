package com.quavorio.v5protocol.bean.devinfofeat

import app.config.PresetEQDataConfig
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A portable speaker's EQ, in the layout V5EqInfo sends in its big-endian (portable) mode: the
 * portable category, the status, the band count, four little-endian floats (calibration, sample
 * rate, left and right total gain; 4.2949673E9f when absent), then each band as a type byte and
 * frequency, gain and Q as big-endian floats.
 */
data class V5PortableEqInfo(
    val category: PortableEQCategoryEnum,
    val bandInfos: List<BandInfo>,
    val name: String? = null,
    val status: EQStatusEnum = EQStatusEnum.Active,
) {

    data class BandInfo(
        val type: PortableEQBandTypeEnum,
        val frequency: Float,
        var gain: Float,
        val qValue: Float,
    )

    fun valuePayload(): ByteArray {
        val buffer = ByteBuffer.allocate(3 + 4 * 4 + bandInfos.size * 13)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(category.value).put(status.value).put(bandInfos.size.toByte())
        repeat(4) { buffer.putFloat(ABSENT) }
        buffer.order(ByteOrder.BIG_ENDIAN)
        for (band in bandInfos) {
            buffer.put(band.type.value).putFloat(band.frequency).putFloat(band.gain).putFloat(band.qValue)
        }
        return buffer.array()
    }

    companion object {
        private const val ABSENT = 4.2949673E9f

        /** Null when the preset names no portable category; unknown band types read as low shelf. */
        fun fromCloudPreset(eq: PresetEQDataConfig): V5PortableEqInfo? {
            val category = PortableEQCategoryEnum.entries.firstOrNull { it.name.equals(eq.categoryId, ignoreCase = true) }
                ?: return null
            val bands = eq.bands?.map { band ->
                BandInfo(
                    PortableEQBandTypeEnum.entries.firstOrNull { it.name == band.type } ?: PortableEQBandTypeEnum.LOW_SHELF_FILTER,
                    band.frequency ?: 0f,
                    band.gain ?: 0f,
                    band.qValue ?: 0f,
                )
            } ?: emptyList()
            return V5PortableEqInfo(category, bands, eq.displayName)
        }

        /** Throws on an unknown category or band type, or a payload shorter than its band count. */
        fun fromPayload(payload: ByteArray): V5PortableEqInfo {
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
            val categoryValue = buffer.get()
            val category = PortableEQCategoryEnum.entries.first { it.value == categoryValue }
            val statusValue = buffer.get()
            val status = EQStatusEnum.entries.first { it.value == statusValue }
            val bandCount = buffer.get().toUByte().toInt()
            repeat(4) { buffer.float }
            buffer.order(ByteOrder.BIG_ENDIAN)
            val bands = List(bandCount) {
                val typeValue = buffer.get()
                BandInfo(PortableEQBandTypeEnum.entries.first { it.value == typeValue }, buffer.float, buffer.float, buffer.float)
            }
            return V5PortableEqInfo(category, bands, status = status)
        }
    }
}
