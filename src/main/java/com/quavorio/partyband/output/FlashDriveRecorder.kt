/*
 * Sends start and stop recording commands to a party-band device as a device-info feature write
 * and reports the outcome as a Boolean. Both suspend methods count a null or unsuccessful V5Status
 * as failure, and with a null device they return false. Only a failed start is logged. release
 * sends a stop through the non-suspending call and then cancels the Main-dispatcher scope that
 * this class exposes as its own CoroutineScope.
 */
package com.quavorio.partyband.output

import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.V5Status
import com.quavorio.v5protocol.bean.devinfofeat.V5OutputRecordingStartStopFeature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

@Suppress("MemberVisibilityCanBePrivate")
class FlashDriveRecorder(private var device: PartyBandDevice?): CoroutineScope {
    companion object {
    }
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Delegating to the private scope lets cancel() in release cancel that scope's job.
     */
    override val coroutineContext: CoroutineContext
        get()= scope.coroutineContext
    fun release() {
        device?.run { asyncSetDevInfoFeat(arrayOf(V5OutputRecordingStartStopFeature(V5OutputRecordingStartStopFeature.Recording.Stop)), isBtBusy()) }
        cancel()
    }
    suspend fun startRecording(): Boolean {
        val status: V5Status? = device?.run { setDevInfoFeat(arrayOf(V5OutputRecordingStartStopFeature(V5OutputRecordingStartStopFeature.Recording.Start)), isBtBusy()) }
        if (status != null && status.isSuccess()) {
            return true
        }
        DebugLog.error("BLERecordUseCase2", "start record fail,start command fail")
        return false
    }
    suspend fun stopRecording(): Boolean {
        val device = device ?: return false
        val status: V5Status? = device.setDevInfoFeat(arrayOf(V5OutputRecordingStartStopFeature(V5OutputRecordingStartStopFeature.Recording.Stop)), device.isBtBusy())
        return status != null && status.isSuccess()
    }
}
