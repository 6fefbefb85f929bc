/*
 * Feeds the view model's device list flow into a DeviceListCollector only while the owner is
 * resumed, rate-limited to one list per second.
 */
package com.quavorio.product.list

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.sample

@OptIn(FlowPreview::class)
suspend fun MyProductsViewModel.collectDevicesWhileResumed(
    owner: LifecycleOwner,
    scope: CoroutineScope,
) {
    deviceListFlow
        .flowWithLifecycle(owner.lifecycle, Lifecycle.State.RESUMED)
        .sample(1000L)
        .collect(DeviceListCollector(this, scope))
}
