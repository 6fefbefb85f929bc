package com.quavorio.connect

/**
 * Supplies a fixed log message for the gattSetWifi exception path, built lazily.
 */
private object GattSetWifiExceptionLogger : () -> String {
    override fun invoke() = "gattSetWifi() >>> onGattException"
}
