package com.quavorio.product.setting

import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.log.DebugLog2

internal fun ProductSettingViewModel.applyFeedbackToneStatus(proxy: V2DeviceProxy) {
    DebugLog2.d("ProductSettingViewModel") { "onFeedbackToneReceived() >>> isFeedbackToneOn[${proxy.isFeedbackToneOn}]" }
    // The logged value and the stored config both come from one flag: true gives ON, otherwise
    // OFF.
    mutableFeedbackToneConfig.value =
        if (proxy.isFeedbackToneOn) EnumFeedbackToneConfig.ON else EnumFeedbackToneConfig.OFF
}
