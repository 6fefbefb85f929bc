/*
 * Fetches the auto power-off timer from a CombinedDevice through a sync call with a timeout; any
 * other device type gives null.
 */
package com.quavorio.product.setting

import com.quavorio.connect.syncGetAutoPowerOffTimerWithTimeout
import com.quavorio.discover.bean.CombinedDevice

internal suspend fun ProductSettingViewModel.autoPowerOffTimerSecsResult(): Int? {
    return if (device is CombinedDevice) {
        device.syncGetAutoPowerOffTimerWithTimeout("ProductSettingViewModel", port)
    } else null
}
