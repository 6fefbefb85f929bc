/*
 * Declares the PID1 detail as a two-byte field whose text comes from DecimalFeatureValueBase's
 * decodeText call.
 */
package com.quavorio.command.calvolin.gatt.analytics

internal object Pid1Feature : DecimalFeatureValueBase() {

    private val category: EnumFeatureCate = EnumFeatureCate.TWS_SECONDARY

    override val detail: EnumFeatureInDetail
        get() = EnumFeatureInDetail.PID1

    override val size: Int
        get() = 2
}
