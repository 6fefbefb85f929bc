/*
 * Decodes a list of supported features where each payload byte names one feature.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5BandBoxSupportedFeatureList(
    val features: List<BandboxSupportFeatureEnum>
) : IV5Read {

    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.BandBoxSupportedFeatureList

    fun isSupport(feature: BandboxSupportFeatureEnum): Boolean {
        return features.contains(feature)
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5BandBoxSupportedFeatureList {
            val features = mutableListOf<BandboxSupportFeatureEnum>()
            // Bytes matching no enum entry are skipped, and duplicates are kept in payload order.
            // An empty payload gives an empty list, so isSupport returns false for every feature.
            payload.forEach { value ->
                BandboxSupportFeatureEnum.entries.find {
                    return@find it.value == value
                }?.let {
                    features.add(it)
                }
            }
            return V5BandBoxSupportedFeatureList(features)
        }
    }
}
