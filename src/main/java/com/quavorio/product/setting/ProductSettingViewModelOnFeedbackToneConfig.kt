/*
 * Passes a feedback tone config, null included, into feedbackToneConfig, doing the same as
 * notifyFeedbackToneConfig.
 */
package com.quavorio.product.setting

import com.quavorio.command.one.bean.EnumFeedbackToneConfig

internal fun ProductSettingViewModel.onFeedbackToneConfig(config: EnumFeedbackToneConfig?) {
    feedbackToneConfig.setValue(config)
}
