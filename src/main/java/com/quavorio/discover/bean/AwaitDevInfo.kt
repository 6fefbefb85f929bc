/*
 * Suspends until the deferred device-info payload is ready and returns it, rethrowing whatever
 * await() throws.
 */
package com.quavorio.discover.bean

import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import kotlinx.coroutines.Deferred

suspend fun Deferred<IV5Payload>.awaitDevInfo(







): IV5Payload {
    return await()
}
