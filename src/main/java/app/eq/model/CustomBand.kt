package app.eq.model

import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQBandType
import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQLevel

/**
 * One band of a custom EQ: the band, its level and its frequency.
 */
data class CustomBand(
    val band: EnumCustomEQBandType,
    val level: EnumCustomEQLevel,
    val frequency: Float,
)
