package com.quavorio.connect

import com.quavorio.command.one.bean.EnumC4aPermissionStatus
import com.quavorio.discover.bean.CombinedDevice

/**
 * Suspend alias forwarding directly to requestPermissionStatus with the same arguments.
 */
suspend fun CombinedDevice.setC4aPermissionStatusSuspend( logTag: String, status: EnumC4aPermissionStatus) = requestPermissionStatus(this, logTag, status)
