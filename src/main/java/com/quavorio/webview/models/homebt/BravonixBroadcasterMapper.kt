/*
 * Converts V5 assistant group info into the bridge broadcaster model, and sorts integer kbps
 * values into high or standard quality. Both toQualityIndex and toQuality go through
 * toAudioQuality, so the 32 kbps threshold sits in one place. toBroadcaster passes no subgroup
 * data, which makes the builder fall back to rows derived from the group's quality flags. When a
 * non-empty subgroup list is given, each item becomes one row: its quality comes from its bitrate
 * and its name is looked up by subgroup index.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantGroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupPlay
import com.quavorio.webview.JSBravonixBroadcaster
import com.quavorio.webview.JSBravonixBroadcasterSubGroup

/**
 * Maps V5 Bravonix assistant models into the bridge model.
 *
 * Quality index used by the bridge: 0 = high quality, 1 = standard quality.
 */
internal fun Int.toQualityIndex(): Int {
    return qualityIndex()
}

internal fun Int.toQuality(): V5BravonixAssistantSubgroupPlay.Quality {
    return toSubgroupPlayQuality()
}

// sample rates up to 32 kbps count as standard quality
private fun Int.toAudioQuality(): BravonixAudioQuality {
    // The threshold is inclusive: 32 gives STANDARD and 33 gives HIGH, and zero or negative values
    // also count as STANDARD.
    return when {
        this <= 32 -> BravonixAudioQuality.STANDARD
        else -> BravonixAudioQuality.HIGH
    }
}

private fun Int.qualityIndex(): Int {
    // For example, 48 kbps is HIGH and gives 0, while 24 kbps is STANDARD and gives 1.
    return if (toAudioQuality() == BravonixAudioQuality.STANDARD) 1 else 0
}

private fun Int.toSubgroupPlayQuality(): V5BravonixAssistantSubgroupPlay.Quality {
    // This when covers the enum exhaustively, so adding a new quality constant will not compile
    // until it is mapped here.
    return when (toAudioQuality()) {
        BravonixAudioQuality.HIGH -> V5BravonixAssistantSubgroupPlay.Quality.HIGH
        BravonixAudioQuality.STANDARD -> V5BravonixAssistantSubgroupPlay.Quality.STANDARD
    }
}

internal fun V5BravonixAssistantGroupInfo.toBroadcaster(): JSBravonixBroadcaster {
    return toBroadcasterWithSubgroups(
        subgroupInfoList = null,
        subgroupNames = null
    )
}

internal fun V5BravonixAssistantGroupInfo.toBroadcasterWithSubgroups(
    subgroupInfoList: List<V5BravonixAssistantSubgroupInfo.SubgroupInfoItem>?,
    subgroupNames: Map<Int, String>?
): JSBravonixBroadcaster {
    // An empty list is treated like null, so the flag-based fallback runs instead of producing a
    // broadcaster with no subgroups.
    val matchedSubgroups = subgroupInfoList
        ?.takeIf { it.isNotEmpty() }
        ?.map { matchedSubgroup ->
            JSBravonixBroadcasterSubGroup(
                id = matchedSubgroup.subgroupIndex,
                name = subgroupNames?.get(matchedSubgroup.subgroupIndex).orEmpty(),
                isActive = false,
                isSupported = true,
                audioQuality = matchedSubgroup.sampleRateKbps.qualityIndex()
            )
        }

    val subgroups = mutableListOf<JSBravonixBroadcasterSubGroup>()
    // When an explicit subgroup list is present, hasStandardQuality and hasHighQuality are
    // ignored.
    if (matchedSubgroups != null) {
        subgroups.addAll(matchedSubgroups)
    } else {
        // without subgroup info, fall back to one row per supported quality (1 = standard, 0 = high)
        if (hasStandardQuality) {
            subgroups.add(
                JSBravonixBroadcasterSubGroup(
                    id = 1,
                    name = subgroupNames?.get(1).orEmpty(),
                    isActive = false,
                    isSupported = true,
                    audioQuality = 1
                )
            )
        }
        // The standard row is added before the high row, so a group with both flags yields
        // subgroups with ids 1 then 0.
        if (hasHighQuality) {
            subgroups.add(
                JSBravonixBroadcasterSubGroup(
                    id = 0,
                    name = subgroupNames?.get(0).orEmpty(),
                    isActive = false,
                    isSupported = true,
                    audioQuality = 0
                )
            )
        }
    }

    // The access code is always empty and the role always 0, whatever the subgroups hold.
    return JSBravonixBroadcaster(
        id = groupAddress,
        role = 0,
        name = groupName,
        needAuth = isEncrypted,
        accessCode = "",
        subGroups = subgroups
    )
}
