package com.quavorio.webview.models.cam

import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantGroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantSubgroupPlay
import com.quavorio.webview.JSBravonixBroadcaster
import com.quavorio.webview.JSBravonixBroadcasterSubGroup

/**
 * CAM Bravonix 广播源 / 播放质量相关的 V5 → bridge 类型映射。
 *
 * 质量索引：
 *   0 = HIGH   1 = STANDARD
 *
 * 阈值：≤32 kbps → STANDARD，其它 → HIGH
 */
/** samplerate（kbps）→ STANDARD / HIGH。阈值维护在此。 */
private fun toAudioQuality(sampleRateKbps: Int): BravonixAudioQuality = when {
    // The boundary is inclusive: 32 gives STANDARD and 33 gives HIGH, and zero or negative rates
    // also give STANDARD.
    sampleRateKbps <= 32 -> BravonixAudioQuality.STANDARD
    else -> BravonixAudioQuality.HIGH
}

/** samplerate（kbps）→ V5BravonixAssistantSubgroupPlay.Quality（控制指令编码） */
fun toPlayQuality(sampleRateKbps: Int): V5BravonixAssistantSubgroupPlay.Quality =
    when (toAudioQuality(sampleRateKbps)) {
        // Both mappers go through toAudioQuality, so the play command and the web index always
        // agree on the threshold.
        BravonixAudioQuality.HIGH -> V5BravonixAssistantSubgroupPlay.Quality.HIGH
        BravonixAudioQuality.STANDARD -> V5BravonixAssistantSubgroupPlay.Quality.STANDARD
    }

/** samplerate（kbps）→ Web 质量索引（0=HIGH, 1=STANDARD）。与 [toAudioQuality] 一致。 */
fun toQualityIndex(sampleRateKbps: Int): Int =
    when (toAudioQuality(sampleRateKbps)) {
        // The web index order is 0=HIGH and 1=STANDARD, which is the reverse of the threshold
        // check order.
        BravonixAudioQuality.HIGH -> 0
        BravonixAudioQuality.STANDARD -> 1
    }

/**
 * 从 [V5BravonixAssistantGroupInfo] 构建 [JSBravonixBroadcaster]。
 * 不解析 subgroup_info，质量索引使用顶层 has_hq/has_standard_quality。
 */
fun V5BravonixAssistantGroupInfo.toBroadcaster(): JSBravonixBroadcaster =
    toBroadcasterWithSubgroups(subgroupInfoList = null, subgroupNames = null)

/**
 * 从原生 GroupInfo + subgroup_info 构建 [JSBravonixBroadcaster]。
 *
 * 分组列表优先用 [subgroupInfoList]，为 null 或为空时再用 has_hq/has_standard_quality 合成。
 *
 * 0=HIGH、1=STANDARD。
 *
 * @param subgroupInfoList 订阅列表；可为 null
 * @param subgroupNames index→name 查表；可为 null
 * @return Web 用的广播源对象
 */
fun V5BravonixAssistantGroupInfo.toBroadcasterWithSubgroups(
    subgroupInfoList: List<V5BravonixAssistantSubgroupInfo.SubgroupInfoItem>?,
    subgroupNames: Map<Int, String>?,
): JSBravonixBroadcaster {
    // ── 分组列表（来自 subgroupInfoList，质量索引由 sampleRate 推出） ──
    val qualityList: List<JSBravonixBroadcasterSubGroup>? = subgroupInfoList
        ?.takeIf { it.isNotEmpty() }
        ?.map { item ->
            JSBravonixBroadcasterSubGroup(
                item.subgroupIndex,
                subgroupNames?.get(item.subgroupIndex) ?: "",
                false,
                true,
                toQualityIndex(item.sampleRateKbps),
            )
        }
    // ── 合成分组 ──
    val converted = buildList {
        // An empty subgroupInfoList is turned into null by takeIf, so it also falls back to the
        // quality flags.
        if (qualityList != null) {
            addAll(qualityList)
        } else {
            // fallback：从 has_hq / has_standard_quality 合成。
            if (hasStandardQuality) {
                // In the fallback, subgroup index equals quality index: standard is 1/1 and high
                // is 0/0. Standard is added first, so both flags give [1, 0], and neither flag
                // gives an empty list.
                add(
                    JSBravonixBroadcasterSubGroup(
                        1,
                        subgroupNames?.get(1) ?: "",
                        false,
                        true,
                        1,
                    ),
                )
            }
            if (hasHighQuality) {
                add(
                    JSBravonixBroadcasterSubGroup(
                        0,
                        subgroupNames?.get(0) ?: "",
                        false,
                        true,
                        0,
                    ),
                )
            }
        }
    }

    // Every broadcaster gets role 0 and an empty access code, and its id is the group address.
    // Missing subgroup names default to "".
    return JSBravonixBroadcaster(
        id = groupAddress,
        role = 0,
        name = groupName,
        needAuth = isEncrypted,
        accessCode = "",
        subGroups = converted,
    )
}
