package com.quavorio.product.setting

import com.quavorio.command.one.bean.GeneralConfig

/**
 * handle general config notification from device
 */
internal fun ProductSettingViewModel.onGeneralConfigNotify(value: GeneralConfig) {
    val type = value.type ?: return
    if (type.equals("Top Panel Lock", ignoreCase = true)) {
        // Non-Double values give false; 1.9 truncates to 1, giving true.
        topPanelLockOnLive.setValue((value.value as? Double)?.toInt() == 1)
    }
}
