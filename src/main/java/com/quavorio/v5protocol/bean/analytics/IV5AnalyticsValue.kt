package com.quavorio.v5protocol.bean.analytics

/**
 * One analytics record that a V5 device reports, with the key-value pairs that go to the cloud.
 */
interface IV5AnalyticsValue<T> {
    val id: V5DevAnalyticsId

    val cloudKVs: List<Pair<String, T>>
}
