/*
 * Converts a V5 group record into a JSBravonixBroadcaster for the hybrid bridge and maps sample
 * rates to quality values. Every sample-rate mapping goes through toAudioQuality, so one threshold
 * decides HIGH versus STANDARD everywhere. toBroadcaster is toBroadcasterWithSubgroups with no
 * subgroup list and no names. That makes the subgroups come from the group's quality flags
 * instead.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantGroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupPlay
import com.quavorio.webview.JSBravonixBroadcaster
import com.quavorio.webview.JSBravonixBroadcasterSubGroup

/**
 * Maps Luxury V5 domain models to the strongly-typed models used by the
 * Bravonix hybrid bridge layer.
 */

/** 将 sampleRate 映射为质量索引. */
fun toQualityIndex(sampleRate: Int): Int {
    return qualityToIndex(sampleRate)
}

/** 将 sampleRate 映射为 V5BravonixAssistantSubgroupPlay.Quality. */
fun toV5Quality(sampleRate: Int): V5BravonixAssistantSubgroupPlay.Quality {
    return toV5QualityValue(sampleRate)
}

private fun toAudioQuality(sampleRate: Int): BravonixAudioQuality {
    return when {
        // Rates of 32 or less are STANDARD and anything above is HIGH, so 32 gives STANDARD and 48
        // gives HIGH. The caller below passes sampleRateKbps into this parameter.
        sampleRate <= 32 -> BravonixAudioQuality.STANDARD
        else -> BravonixAudioQuality.HIGH
    }
}

/** 将 sampleRate 映射为质量索引：HIGH=0，STANDARD=1. */
private fun qualityToIndex(sampleRate: Int): Int {
    return when (toAudioQuality(sampleRate)) {
        BravonixAudioQuality.HIGH -> 0
        BravonixAudioQuality.STANDARD -> 1
    }
}

/** V5BravonixAssistantGroupInfo 转换为 JSBravonixBroadcaster. */
fun V5BravonixAssistantGroupInfo.toBroadcaster(): JSBravonixBroadcaster {
    return toBroadcasterWithSubgroups(null, null)
}

/**
 * 支持 subgroupInfoList + name 转换.
 *
 * @param subgroupNames subgroup 名称，用于填充 subgroupName。key: 0=High, 1=Standard
 */
fun V5BravonixAssistantGroupInfo.toBroadcasterWithSubgroups(
    subgroupInfoList: List<V5BravonixAssistantSubgroupInfo.SubgroupInfoItem>?,
    subgroupNames: Map<Int, String>?,
): JSBravonixBroadcaster {
    // A null or empty list yields null here, which sends the build down the flag-based path below.
    // Otherwise each item keeps its own subgroupIndex and gets its quality index from its own
    // rate.
    val subgroups: MutableList<JSBravonixBroadcasterSubGroup>? =
        if (!subgroupInfoList.isNullOrEmpty()) {
            subgroupInfoList.map { item ->
                val idx = item.subgroupIndex
                JSBravonixBroadcasterSubGroup(
                    idx,
                    subgroupNames?.get(item.subgroupIndex) ?: "",
                    false,
                    true,
                    qualityToIndex(item.sampleRateKbps),
                )
            }.toMutableList()
        } else null

    val fallback = mutableListOf<JSBravonixBroadcasterSubGroup>()
    if (subgroups != null) {
        fallback.addAll(subgroups)
    } else {
        // Without a list, entries come from the group's flags, with standard (index 1) added
        // before high (index 0). A group with neither flag gets an empty list, not null.
        if (hasStandardQuality) {
            fallback.add(JSBravonixBroadcasterSubGroup(1, subgroupNames?.get(1) ?: "", false, true, 1))
        }
        if (hasHighQuality) {
            fallback.add(JSBravonixBroadcasterSubGroup(0, subgroupNames?.get(0) ?: "", false, true, 0))
        }
    }

    // The second argument is always 0 and the fifth always an empty string, and the subgroup list
    // passed is never null.
    return JSBravonixBroadcaster(
        groupAddress,
        0,
        groupName,
        isEncrypted,
        "",
        fallback
    )
}

private fun toV5QualityValue(sampleRate: Int): V5BravonixAssistantSubgroupPlay.Quality {
    return when (toAudioQuality(sampleRate)) {
        BravonixAudioQuality.HIGH -> V5BravonixAssistantSubgroupPlay.Quality.HIGH
        BravonixAudioQuality.STANDARD -> V5BravonixAssistantSubgroupPlay.Quality.STANDARD
    }
}
