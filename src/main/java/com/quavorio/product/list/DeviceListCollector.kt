/*
 * Hands each device list it receives to the view model's handleDevicesUpdateFlowInGap, called as
 * an extension on the held coroutine scope.
 */
package com.quavorio.product.list

import com.quavorio.discover.bean.BaseDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class DeviceListCollector(
    private val viewModel: MyProductsViewModel,
    private val scope: CoroutineScope,
) : FlowCollector<List<BaseDevice<*, *, *, *, *, *>>> {

    override suspend fun emit(value: List<BaseDevice<*, *, *, *, *, *>>) {
        with(viewModel) { scope.handleDevicesUpdateFlowInGap(value) }
    }
}
