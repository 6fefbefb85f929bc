/*
 * Update stages reported through onStateChanged, from Idle to Verifying.
 */
package com.quavorio.task.v5Portable

enum class V5PortableOtaState {
    Idle,
    BleConnChecking,
    ModeSwitching,
    USBPreparing,
    NetWorkChecking,
    Downloading,
    Transferring,
    Installing,
    Verifying
}
