/*
 * Holds a feedback tone config; two events with equal configs are equal whatever their timestamps.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.EnumFeedbackToneConfig

data class FeedbackToneEvent(val feedbackToneConfig: EnumFeedbackToneConfig) : TimestampedEvent() {
    override fun toString(): String = "FeedbackToneConfigTs(config=$feedbackToneConfig)"
}
