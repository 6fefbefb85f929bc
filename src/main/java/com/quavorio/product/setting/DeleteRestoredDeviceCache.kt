package com.quavorio.product.setting

import android.content.Context
import com.quavorio.oobe.wifi.LocalCacheAdapter

internal suspend fun ProductSettingViewModel.deleteRestoredDeviceCache(context: Context) {
    // Clears the local cache entry kept for this view model's device.
    LocalCacheAdapter.deleteDeviceCache2(device, context)
}
