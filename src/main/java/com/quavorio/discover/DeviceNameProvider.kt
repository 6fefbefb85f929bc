package com.quavorio.discover

/**
 * Single abstract method, so implementers must always return a non-null name.
 */
interface DeviceNameProvider {
    fun getDisplayName(): String
}
