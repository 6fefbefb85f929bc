package com.quavorio.partyband.looper

/**
 * Writes no stop command and waits using waitDeviceStopRecordEntry's default arguments.
 */
internal suspend fun LooperViewModel.onRecordBtnClickWait() {
    waitDeviceStopRecordEntry()
}
