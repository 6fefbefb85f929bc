package com.quavorio.product.list

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.L

suspend fun MyProductsViewModel.collectDevicesWhileResumed(
    owner: LifecycleOwner,
    scope: CoroutineScope,
) {
    // flowWithLifecycle stops collecting below RESUMED and starts again on each resume.
    devicesFlow2
        .flowWithLifecycle(owner.lifecycle, Lifecycle.State.RESUMED)
        .L(1000L)
        .collect(DeviceListCollector(this, scope))
}
