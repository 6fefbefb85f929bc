package com.quavorio.command.calvolin.gatt.analytics

/**
 * Two-byte value, read Gen1 or Gen2 style by IntFeatureDecoder.
 */
object WakeUpByAppInNetworkStandbyFeature : IntFeatureDecoder() {
    private val category = EnumFeatureCate.POWER
    override val detail = EnumFeatureInDetail.WAKE_UP_BY_APP_IN_NETWORK_STANDBY
    override val size = 2
}
