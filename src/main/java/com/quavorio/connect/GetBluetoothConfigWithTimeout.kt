/*
 * Suspends until getBluetoothConfig(this, logTag) returns, and passes its non-null
 * EnumBluetoothConfig straight back.
 */
package com.quavorio.connect

import com.quavorio.command.one.bean.EnumBluetoothConfig
import com.quavorio.discover.bean.CombinedDevice

suspend fun CombinedDevice.syncGetBluetoothConfigWithTimeout(logTag: String): EnumBluetoothConfig {
    return getBluetoothConfig(this, logTag)
}
