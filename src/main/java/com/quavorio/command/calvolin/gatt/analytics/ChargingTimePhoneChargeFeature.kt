package com.quavorio.command.calvolin.gatt.analytics

/**
 * Charging time in phone charge mode.
 *
 * Category    : [EnumFeatureCate.CHARGE]
 */
object ChargingTimePhoneChargeFeature : IntFeatureDecoder() {

    override val detail = EnumFeatureInDetail.CHARGING_TIME_PHONE_CHARGE
    /**
     * CHARGE is category command byte 0x05; the value spans two bytes.
     */
    private val category = EnumFeatureCate.CHARGE
    override val size: Int = 2
}
