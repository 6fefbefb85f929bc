/*
 * Writes an updated CalvoLin device to the local cache, then saves its secondary info only when
 * the device has any.
 */
package com.quavorio.product.list

import com.quavorio.discover.util.Tools
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.galsaza.app.ZentaliaApplication

internal suspend fun MyProductsViewModel.DelegateCalvoLinDeviceListener.onDeviceInfoUpdate() {
    LocalCacheAdapter.updateDeviceForCalvoLin(device, ZentaliaApplication.instance)
    // Copied to a local so the null check smart-casts and the save uses the same value it checked.
    val info = device.secondaryInfo
    if (info != null) {
        LocalCacheAdapter.saveCalvoLinSecondaryInfo(
            info,
            ZentaliaApplication.instance, device, Tools.buildCacheDevice(device)
        )
    }
}
