package com.quavorio.product.setting

import com.quavorio.command.one.bean.GetSmartModeRsp

/**
 * Copies the device's reported smart mode on/off into the observable setting.
 */
internal fun ProductSettingViewModel.setSmartModeStatus(response: GetSmartModeRsp) {
    mutableSmartModeEnabled.value = response.isOn
}
