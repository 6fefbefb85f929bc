package com.quavorio.discover

import com.quavorio.command.one.bean.SoundscapeV2Item

/**
 * A wrapper for soundscapeV2List.
 *
 * @param soundscapeV2List The soundscapeV2List.
 */
data class SoundscapeV2ListTs(
    val soundscapeV2List: List<SoundscapeV2Item>?
) : TimestampedEvent()
