/*
 * Each decoder pairs a detail key and a byte size with a generation-aware decode.
 */
package com.quavorio.command.calvolin.gatt.analytics

interface FeatureDecoder<ReportValType> {
    val detail: EnumFeatureInDetail
    val size: Int
    fun decode(isGen2: Boolean, rawBytes: ByteArray): ReportValType
}
