package com.quavorio.partyband.looper

/**
 * Writes no stop command and waits using waitDeviceStopRecord's default arguments.
 */
internal suspend fun LooperViewModel.onRecordBtnClickWait() {
    waitDeviceStopRecord()
}
