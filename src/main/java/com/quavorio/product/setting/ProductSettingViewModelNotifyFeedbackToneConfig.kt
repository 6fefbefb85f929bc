/*
 * Passes a feedback tone config, null included, into the view model's feedbackToneConfig through
 * setValue.
 */
package com.quavorio.product.setting

import com.quavorio.command.one.bean.EnumFeedbackToneConfig

internal fun ProductSettingViewModel.notifyFeedbackToneConfig(config: EnumFeedbackToneConfig?) {
    feedbackToneConfig.setValue(config)
}
