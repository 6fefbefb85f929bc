/*
 * Batches device updates: after a one-second wait it takes and clears the shared pending map under
 * the mutex, then dispatches the batch on the main dispatcher if it is not empty.
 */
package com.quavorio.product.list

import app.thread.AppDispatchers
import com.quavorio.discover.bean.BaseDevice
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

suspend fun MyProductsViewModel.flushPendingDevices(
    mutex: Mutex,
    pendingDevices: MutableMap<String, BaseDevice<*, *, *, *, *, *>>,
) {
    delay(1000)
    val list: List<BaseDevice<*, *, *, *, *, *>>
    // Copying and clearing share one lock hold, so writers using this mutex cannot add an entry
    // between them.
    mutex.withLock {
        list = pendingDevices.values.toList()
        pendingDevices.clear()
    }
    if (list.isNotEmpty()) {
        withContext(AppDispatchers.mainDispatcher) {
            dispatchDeviceUpdates(list)
        }
    }
}
