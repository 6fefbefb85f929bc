/*
 * Passes a battery saving status, null included, into the view model's batterySavingStatus through
 * setValue.
 */
package com.quavorio.product.setting

import com.quavorio.command.one.bean.EnumBatterySavingStatus

internal fun ProductSettingViewModel.onBatterySavingStatus(status: EnumBatterySavingStatus?) {
    batterySavingStatus.setValue(status)
}
