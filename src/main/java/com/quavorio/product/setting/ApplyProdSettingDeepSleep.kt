/*
 * Turns a product setting response into the view model's deep sleep config, as ON or OFF.
 */
package com.quavorio.product.setting

import com.quavorio.command.one.bean.EnumDeepSleepConfig
import com.quavorio.command.one.bean.ProdSetting
import com.quavorio.command.one.bean.ProdSettingResponse

internal fun ProductSettingViewModel.applyProdSettingDeepSleep(rsp: ProdSettingResponse<String, String>?) {
    // A null response returns early and leaves the config as it was.
    val response = rsp ?: return
    // Only react when the response actually carries the deep sleep setting
    if (!response.containsKey(ProdSetting.DeepSleep.value)) {
        return
    }
    // This is read only after the key check, so responses without the key never reset the config.
    val enable = response.isDeepSleepOn()
    deepSleepConfig.value = if (enable) EnumDeepSleepConfig.ON else EnumDeepSleepConfig.OFF
}
