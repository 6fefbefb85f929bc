/*
 * Deletes the locally cached secondary info of this view model's device.
 */
package com.quavorio.multichannel

import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.galsaza.app.ZentaliaApplication

suspend fun UngroupViewModel.deleteSecondaryInfoAfterUngroup() {
    LocalCacheAdapter.deleteSecondaryInfo(device, ZentaliaApplication.instance)
}
