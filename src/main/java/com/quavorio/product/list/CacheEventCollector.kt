/*
 * Keeps the product list in step with the local cache: when a device's cache entry is deleted, it
 * logs the uuid and hands every device now in DeviceStore back to the view model.
 */
package com.quavorio.product.list

import com.quavorio.discover.DeviceStore
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import kotlinx.coroutines.flow.FlowCollector

class CacheEventCollector(private val viewModel: MyProductsViewModel) : FlowCollector<LocalCacheAdapter.CacheEvent> {
    override suspend fun emit(value: LocalCacheAdapter.CacheEvent) {
        // Only DeviceCacheDeleted is handled; any other cache event passes through with no effect.
        when (value) {
            is LocalCacheAdapter.CacheEvent.DeviceCacheDeleted -> {
                DebugLog2.debug("MyProductsViewModel") { "cacheEvents >>> DeviceCacheDeleted uuid[${value.uuid}]" }
                viewModel.handleDevicesUpdate(DeviceStore.getAllDevices2())
            }
        }
    }
}
