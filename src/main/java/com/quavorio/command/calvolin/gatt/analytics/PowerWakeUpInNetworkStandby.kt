/*
 * Decodes the WAKE_UP_BY_POWER_KEY_IN_NETWORK_STANDBY detail as an Int from two bytes, with byte
 * order set by isGen2.
 */
package com.quavorio.command.calvolin.gatt.analytics

object PowerWakeUpInNetworkStandby : IntFeatureDecoder() {
    private val category = EnumFeatureCate.POWER
    override val detail = EnumFeatureInDetail.WAKE_UP_BY_POWER_KEY_IN_NETWORK_STANDBY
    override val size = 2
}
