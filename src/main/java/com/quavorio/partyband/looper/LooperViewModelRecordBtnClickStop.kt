/*
 * Sends a looper Stop operation to the device, then waits for recording to stop.
 */
package com.quavorio.partyband.looper

import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation

internal suspend fun LooperViewModel.onRecordBtnClickStop() {
    device?.setDevInfoFeat(arrayOf(
        V5LooperRecordingOperation(
            V5LooperRecordingOperation.Operation.Stop
        )
    ))
    // Still waits when device is null and no command was sent.
    waitDeviceStopRecord(6000, false)
}
