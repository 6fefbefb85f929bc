package com.quavorio.partyband.looper

import androidx.lifecycle.MutableLiveData
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation
import com.quavorio.v5protocol.bean.devinfofeat.V5LooperRecordingOperation.Operation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout

class LooperViewModel {
    var device: PartyBandDevice? = null

    val maxDurationMs=MutableLiveData<Int>()

    /**
     * maxDurationMs must already hold a value; for example, 30000 ms gives a 35000 ms wait.
     */
    private suspend fun startRetOpJobWithMaxDuration(): Operation? {
        val device = this.device ?: return null
        // Wait for the longest possible recording plus a 5 s margin
        val timeout = maxDurationMs.value!!.toLong() + 5000L
        return awaitRetOp(device, timeout)
    }

    private suspend fun startRetOpJob(): Operation? {
        val device = this.device ?: return null
        return awaitRetOp(device, timeMillis = 60000)
    }

    /**
     * Returns the op from the first looper recording report within timeMillis, or null on timeout
     * or failure.
     */
    private suspend fun awaitRetOp(device: PartyBandDevice, timeMillis: Long): Operation? {
        val tempDeviceCallback = CompletableDeferred<V5LooperRecordingOperation>()
        val tempCallback = RetOpDevInfoCallback(device, tempDeviceCallback)
        val result = runCatching {
            // Registered before awaiting so a report arriving during the wait is not missed.
            device.addListener(tempCallback)
            withTimeout(timeMillis = timeMillis) {
                tempDeviceCallback.await()
            }
        }
        // The callback only removes itself once a result arrives
        if (result.isFailure) {
            device.removeListener(tempCallback)
        }
        return result.getOrNull()?.op
    }
}
