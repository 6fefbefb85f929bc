/*
 * Enumerates OTA task phases, and also keeps a file-level enabled flag with a getter and setter.
 */
package com.quavorio.ota.v5

enum class V5OtaState {
    Idle,
    BleConnChecking,
    ModeSwitching,
    USBPreparing,
    NetWorkChecking,
    Downloading,
    Transferring,
    Installing,
    Verifying,
}

private var enabled = false

fun setEnabled(value: Boolean) { enabled = value }

fun isEnabled() = enabled
