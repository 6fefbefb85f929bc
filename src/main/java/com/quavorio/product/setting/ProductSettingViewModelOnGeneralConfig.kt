package com.quavorio.product.setting

import com.quavorio.command.one.bean.GeneralConfigResponse
import com.quavorio.log.DebugLog2

internal fun ProductSettingViewModel.onGeneralConfig(value: GeneralConfigResponse) {
    // Type match is exact and case-sensitive; intValue 1 means locked, and null sets nothing.
    when (value.type) {
        "Top Panel Lock" -> value.intValue?.let { topPanelLockOnLive.setValue(it == 1) }

        else -> {
            DebugLog2.log("ProductSettingViewModel") { "Unhandled general config type: ${value.type}" }
        }
    }
}
