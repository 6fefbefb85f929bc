package com.quavorio.task.partyband

/**
 * Steps of a party band OTA, in the order PartyBandOtaTask runs them; Idle before and after.
 */
enum class PartyBandOtaState {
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
