package com.quavorio.discover

import com.quavorio.command.one.bean.AIVocalRemovalInfo

/**
 * A wrapper for AI Vocal removal.
 *
 * @param aiVocalRemoval The AI vocal removal information
 */
data class AIVocalRemovalInfoTs(
    val aiVocalRemoval: AIVocalRemovalInfo
) : TimestampedEvent()
