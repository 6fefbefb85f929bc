/*
 * Copies a group change item's deep sleep flag into the view model's config as ON or OFF.
 */
package com.quavorio.product.setting

import com.quavorio.command.one.bean.EnumDeepSleepConfig
import com.quavorio.command.one.bean.GroupDevicesChangeItem

internal fun ProductSettingViewModel.applyGroupDeepSleep(item: GroupDevicesChangeItem?) {
    // A null item, payload or product setting returns early and keeps the current config.
    val enable = item?.payload?.prodSetting?.isDeepSleepOn() ?: return
    deepSleepConfig.value = if (enable) EnumDeepSleepConfig.ON else EnumDeepSleepConfig.OFF
}
