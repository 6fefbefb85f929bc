/*
 * Copies the currently selected device into the local cache each time device info arrives.
 */
package com.quavorio.webview.models

import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.galsaza.app.ZentaliaApplication

internal suspend fun OneCommanderGroupHybridViewModel.onDeviceInfo(application: ZentaliaApplication) {
    LocalCacheAdapter.upsert(getSelectedDevice(), application)
}
