package com.quavorio.oobe.wifi

internal fun handleDeviceInfo(listener: EventsListener): Unit {
    // Any device info reply is reported as up to date, without a version check.
    listener.dispatchUpToDate()
}
