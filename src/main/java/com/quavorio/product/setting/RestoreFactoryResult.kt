/*
 * Runs a factory reset on the current device and reports whether it succeeded, choosing the path
 * by device type.
 */
package com.quavorio.product.setting

import com.quavorio.connect.syncRestoreFactoryWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5FactoryReset

internal suspend fun ProductSettingViewModel.restoreFactoryResult(): Boolean {
    // Reading device once into target lets the smart casts below hold.
    return when (val target = device) {
        is CombinedDevice -> {
            // The combined device uses its own restore call with a timeout, and that Boolean is
            // returned as is.
            target.syncRestoreFactoryWithTimeout(logTag = "ProductSettingViewModel")
        }
        is PartyBandDevice -> {
            // A null result counts as failure; isBredrConnected follows the current Bluetooth busy
            // state.
            target.setDevInfoFeat(
                featValues = arrayOf<IV5Write>(V5FactoryReset()),
                isBredrConnected = target.isBtBusy(),
            )?.isSuccess() ?: false
        }
        else -> {
            // Other device types, or a null device, report false and send no reset.
            false
        }
    }
}
