package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object AutoPowerOff1Analytics : IntFeatureDecoder() {
    private val category = EnumFeatureCate.CHARGE
    override val detail = EnumFeatureInDetail.AUTO_POWER_OFF_1
    override val size = 2
}
