package com.quavorio.v5protocol.bean.devinfofeat

/**
 * One light effect of the device's effect list: its id, whether it is the active one, its colour
 * preset id (0xC1 when it shows [customColor]) and its loop info (1 no loop, 2 loop).
 */
data class V5LightingEffectInfoItem(
    val effectId: Int,
    val isActive: Boolean,
    var colorId: Int,
    var customColor: V5LightingCustomColor?,
    var loopInfo: Int,
)
