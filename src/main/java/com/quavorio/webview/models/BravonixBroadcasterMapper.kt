/*
 * Turns a V5 group info record into the JSBravonixBroadcaster the WebUI consumes. When a subgroup
 * list is given it builds one subgroup per item; otherwise it derives up to two subgroups from the
 * group's quality flags. Sample rates pass through toBravonixAudioQuality, whose 32 kbps cutoff
 * feeds both the WebUI quality code and the play quality enum. toBroadcaster is the shortcut that
 * passes no list and no names.
 */
package com.quavorio.webview.models

import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantGroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupPlay
import com.quavorio.webview.JSBravonixBroadcaster
import com.quavorio.webview.JSBravonixBroadcasterSubGroup

/**
 * sampleRateKbps를 WebUI가 소비하는 qualityIndex로 변환.
 * HIGH → 0, STANDARD → 1
 */
private fun Int.toQualityCode(): Int {
	// For example, 32 kbps maps to STANDARD and gives 1, while 48 kbps maps to HIGH and gives 0.
	return when (toBravonixAudioQuality()) {
		BravonixAudioQuality.STANDARD -> 1
		BravonixAudioQuality.HIGH -> 0
	}
}

/**
 * sampleRateKbps를 V5BravonixAssistantSubgroupPlay.Quality로 변환.
 */
private fun Int.toPlayQuality(): V5BravonixAssistantSubgroupPlay.Quality {
	// Uses the same cutoff as toQualityCode, so a subgroup's UI code and its play quality always
	// agree.
	return when (this.toBravonixAudioQuality()) {
		BravonixAudioQuality.HIGH -> V5BravonixAssistantSubgroupPlay.Quality.HIGH
		BravonixAudioQuality.STANDARD -> V5BravonixAssistantSubgroupPlay.Quality.STANDARD
	}
}

/**
 * Group 정보(V5BravonixAssistantGroupInfo)로 JSBravonixBroadcaster를 생성.
 */
fun V5BravonixAssistantGroupInfo.toBroadcaster(): JSBravonixBroadcaster {
	// With both arguments null, the subgroups come only from hasStandardQuality and
	// hasHighQuality, and every name is empty.
	return toBroadcasterWithSubgroups(subgroupInfoList = null, subgroupNames = null)
}

/**
 * Subgroup 정보와 Group 기본 정보를 병합하여 Broadcaster를 생성.
 *
 * 1. subgroupInfoList가 비어있지 않으면 각 항목으로 subgroup 생성 (이름은 subgroupNames에서)
 * 2. 그 외에는 hasStandardQuality / hasHighQuality에 따라 index 1 / 0 subgroup 생성
 */
fun V5BravonixAssistantGroupInfo.toBroadcasterWithSubgroups(
	subgroupInfoList: List<V5BravonixAssistantSubgroupInfo.SubgroupInfoItem>?,
	subgroupNames: Map<Int/* subgroupIndex */, String /* name */ >?,
): JSBravonixBroadcaster {
	val subgroups: List<JSBravonixBroadcasterSubGroup> = when {
		// An empty list is treated like null and falls through to the flag-derived branch.
		!subgroupInfoList.isNullOrEmpty() -> {
			subgroupInfoList.map { item ->
				val name = subgroupNames?.get(item.subgroupIndex) ?: ""
				// Every subgroup starts inactive and supported, and its id is the device subgroup
				// index, so duplicate indices in the list give duplicate ids.
				JSBravonixBroadcasterSubGroup(
					id = item.subgroupIndex,
					name = name,
					isActive = false,
					isSupported = true,
					audioQuality = item.sampleRateKbps.toQualityCode()
				)
			}
		}
		else -> {
			// Standard is added before high, so when both flags are set the list is id 1 then id
			// 0; when neither is set the list is empty.
			val derived = mutableListOf<JSBravonixBroadcasterSubGroup>()
			if (hasStandardQuality) {
				derived += JSBravonixBroadcasterSubGroup(
					id = 1,
					name = subgroupNames?.get(1) ?: "",
					isActive = false,
					isSupported = true,
					audioQuality = 1
				)
			}
			if (hasHighQuality) {
				derived += JSBravonixBroadcasterSubGroup(
					id = 0,
					name = subgroupNames?.get(0) ?: "",
					isActive = false,
					isSupported = true,
					audioQuality = 0
				)
			}
			derived
		}
	}

	// role and accessCode are fixed values, and needAuth mirrors isEncrypted.
	return JSBravonixBroadcaster(
		id = groupAddress,
		role = 0,
		name = groupName,
		needAuth = isEncrypted,
		accessCode = "",
		subGroups = subgroups
	)
}

/**
 * sampleRateKbps → BravonixAudioQuality 변환
 * 32 kbps 이하 = STANDARD, 그 외 = HIGH
 */
private fun Int.toBravonixAudioQuality(): BravonixAudioQuality {
	// The bound is inclusive: 32 gives STANDARD, 33 gives HIGH, and zero or negative rates also
	// give STANDARD.
	return if (this <= 32) BravonixAudioQuality.STANDARD else BravonixAudioQuality.HIGH
}
