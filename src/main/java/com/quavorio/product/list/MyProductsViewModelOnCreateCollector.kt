/*
 * Buffers each emitted device into a shared map keyed by uuid and keeps at most one flush
 * coroutine on the worker dispatcher, launching a new one only when the previous job is missing or
 * finished.
 */
package com.quavorio.product.list

import app.thread.AppDispatchers
import com.quavorio.discover.bean.BaseDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref

/**
 * on create collector
 */
internal class MyProductsViewModelOnCreateCollector(
    private val mutex: Mutex,
    private val job: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val map: MutableMap<String, BaseDevice<*, *, *, *, *, *>>,
    private val viewModel: MyProductsViewModel,
) : FlowCollector<BaseDevice<*, *, *, *, *, *>> {

    override suspend fun emit(value: BaseDevice<*, *, *, *, *, *>) {

        mutex.withLock {
            // Devices with a null uuid are not stored, yet still reach the job check below.
            value.uuid?.also { uuid ->
                map[uuid] = value
            }
        }

        // start a new sync job only when none is running
        if (job.element?.isActive != true) {
            // The flush receives the same map and mutex used here, not a separate copy.
            job.element = scope.launch(
                context = AppDispatchers.workerDispatcher,
                block = { viewModel.flushPendingDevices(mutex = mutex, pendingDevices = map) },
            )
        }
    }
}
