package com.quavorio.ota.v5

/**
 * startFlow moves through Downloading, Transferring, Installing; any failure returns to Idle.
 */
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
