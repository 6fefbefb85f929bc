/*
 * Pairs a C4a permission status response with the millisecond time the event object was created.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.C4aPermissionStatusResponse

data class C4aPermissionEvent(val c4aPermissionStatus: C4aPermissionStatusResponse) : TimestampedEvent() {
    override fun toString(): String = "C4APermissionStatusTs(status=$c4aPermissionStatus)"
}
