package com.quavorio.product.info

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.quavorio.ota.v5.V5OTAActivity

/**
 * dev must be a HomeV5DeviceInfo, or the cast throws.
 */
suspend fun ProductInfoActivity.checkDeviceOta(pid: String, dev: BaseDevice<*, *, *, *, *, *>) {
    PartyOtaChecker.hasUpdateWithTimeout(
        PartyOtaCheckerParams(pid, (dev as HomeV5DeviceInfo).deviceAddress),
        100
    )?.apply {
        // Without a uuid no OTA screen opens, but the refreshes below still run.
        dev.uuid?.let { uuid ->
            V5OTAActivity.launch(this@checkDeviceOta, activityResultLauncher, uuid, this)
        }
        getViewModelOf()?.refreshOtaAvailable()
        refreshFwDescOf()
    }
}
