package com.quavorio.product.setting

import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5FeedbackToneStatus

/**
 * A key that is missing, or holds a payload that isn't a V5FeedbackToneStatus, leaves
 * feedbackToneConfig unchanged.
 */
internal fun ProductSettingViewModel.applyFeedbackToneStatus(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>) {
    devInfoMap[V5DevInfoFeatID.FeedbackToneStatusForV5Portable]?.let { feedbackToneStatus ->
        (feedbackToneStatus as? V5FeedbackToneStatus)?.let {
            DebugLog2.debug("ProductSettingViewModel") {
                "onFeedbackToneReceived() FeedbackToneStatusForV5Portable>>> isFeedbackToneOn[${it.enable}]"
            }
            feedbackToneConfig.value = if (it.enable) EnumFeedbackToneConfig.ON else EnumFeedbackToneConfig.OFF
        }
    }

    // Checked after the portable key, so when both keys are present this value wins.
    devInfoMap[V5DevInfoFeatID.FeedbackToneStatus]?.let { feedbackToneStatus ->
        (feedbackToneStatus as? V5FeedbackToneStatus)?.let {
            DebugLog2.debug("ProductSettingViewModel") {
                "onFeedbackToneReceived() FeedbackToneStatus>>> isFeedbackToneOn[${it.enable}]"
            }
            feedbackToneConfig.value = if (it.enable) EnumFeedbackToneConfig.ON else EnumFeedbackToneConfig.OFF
        }
    }
}
