/*
 * Upserts the currently selected device into the local cache, using the application as context; it
 * suspends while the upsert runs.
 */
package com.quavorio.webview.models

import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.galsaza.app.ZentaliaApplication

internal suspend fun onDeviceInfo(model: OneHybridViewModel, application: ZentaliaApplication) {
    LocalCacheAdapter.upsert(
        device = model.getSelectedDevice(),
        ctx = application,
    )
}
