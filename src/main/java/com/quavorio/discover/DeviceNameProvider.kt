package com.quavorio.discover

/**
 * Single abstract method; null while the device has no display name.
 */
interface DeviceNameProvider {
    fun getDisplayName(): String?
}
