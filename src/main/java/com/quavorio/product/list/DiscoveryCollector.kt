/*
 * Forwards each combined device from the flow to the fragment's notifyDeviceChanged, one call per
 * emission.
 */
package com.quavorio.product.list

import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.flow.FlowCollector

internal class DiscoveryCollector(
    private val fragment: MyProductsFragment
) : FlowCollector<CombinedDevice> {

    override suspend fun emit(value: CombinedDevice) {
        fragment.notifyDeviceChanged(value)
    }
}
