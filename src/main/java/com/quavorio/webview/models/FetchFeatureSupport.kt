/*
 * Fetches a combined device's feature support through its default sync extension, passing the view
 * model's name as the tag.
 */
package com.quavorio.webview.models

import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.connect.syncFeatureSupportDefault
import com.quavorio.discover.bean.CombinedDevice

suspend fun fetchFeatureSupport(onDevice: CombinedDevice): FeatureSupport? =
    onDevice.syncFeatureSupportDefault("OneHybridViewModel")
