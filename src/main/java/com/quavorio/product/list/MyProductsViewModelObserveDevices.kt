/*
 * Collects the view model's device flow only while the owner is at least RESUMED, feeding every
 * emitted device to one collector that shares the map, mutex and job holder created here.
 */
package com.quavorio.product.list

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.quavorio.discover.bean.BaseDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref

internal suspend fun CoroutineScope.observeDevices(
    viewModel: MyProductsViewModel,
    owner: LifecycleOwner,
) {
    val map = mutableMapOf<String, BaseDevice<*, *, *, *, *, *>>()
    val mutex = Mutex()
    // Mutable holder, so the collector can replace the running job across separate emissions.
    val job = Ref.ObjectRef<Job?>()
    viewModel.devicesFlow
        .flowWithLifecycle(
            lifecycle = owner.lifecycle,
            minActiveState = Lifecycle.State.RESUMED,
        )
        .collect(
            collector = MyProductsViewModelOnCreateCollector(
                mutex = mutex,
                job = job,
                scope = this,
                map = map,
                viewModel = viewModel,
            )
        )
}
