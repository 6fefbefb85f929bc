/*
 * Writes the view model's device to the local cache, doing nothing when it is not a
 * CombinedDevice.
 */
package com.quavorio.product.info

import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.discover.bean.CombinedDevice
import com.galsaza.app.ZentaliaApplication

suspend fun upsertProductUsageCache(model: ProductInfoViewModel) {
    LocalCacheAdapter.upsert(model.device as? CombinedDevice ?: return, ZentaliaApplication.instance)
}
