/*
 * Builds two lookups over all feature IDs on first use: payload class to entry, and numeric id to
 * payload class.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import kotlin.reflect.KClass

val v5ClzDevInfoFeatIDMap: Map<KClass<*>, V5DevInfoFeatID> by lazy {
    V5DevInfoFeatID.entries.associateBy { it.payloadClz }
}

val v5DevInfoFeatIdClzMap: Map<Int, KClass<*>> by lazy {
    V5DevInfoFeatID.entries.associate { it.id to it.payloadClz }
}
