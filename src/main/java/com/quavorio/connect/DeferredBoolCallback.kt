/*
 * Adds no event handling of its own, so completion comes only from the base class, set up with
 * false and the code 17 matcher.
 */
package com.quavorio.connect

import com.quavorio.discover.bean.V2DeviceProxy
import kotlinx.coroutines.CancellableContinuation

internal class DeferredBoolCallback(
    private val logTag: String,
    private val portableDevice: V2DeviceProxy,
    private val continuation: CancellableContinuation<Boolean>,
    protocol: Int,
    matcher: ErrorCode17MapperB,
) : PortableConnectAwaiter<Boolean>(logTag, portableDevice, continuation, false, matcher, protocol)
