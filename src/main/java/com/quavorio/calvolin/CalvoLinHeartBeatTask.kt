/*
 * Runs a periodic LE Audio heart beat for one CalvoLin device. onDeviceConnected launches a
 * background coroutine that waits device.timeoutMillis, then sends LeAudioHeartBeatCommand once
 * per interval while the send conditions hold. onDeviceDisconnected cancels that coroutine, and
 * cancelHeartBeatOnce relaunches a running one so the next beat comes a full interval later.
 * heartBeatJob is only read or replaced while holding lock.
 */
package com.quavorio.calvolin

import com.quavorio.command.calvolin.gatt.LeAudioHeartBeatCommand
import com.quavorio.deviceKind
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.hasAllFeatures
import com.quavorio.isGroupOrStereoMember
import com.quavorio.isPidSupportedByFc
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.ralteto.one.configuration.model.ProductFeature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CalvoLinHeartBeatTask(private val device: CalvoLinDevice) {

    private val lock = Any()
    /**
     * SupervisorJob keeps this scope usable after one loop fails with an exception, so later
     * starts can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private var heartBeatJob: Job? = null

    /**
     * The Heartbeat feature alone is enough; otherwise, when isPidSupportedByFc holds, support
     * needs an active A2DP link, and a null btDevice counts as not connected.
     */
    private val isHeartBeatSupported: Boolean
        get() = when {
            device.hasAllFeatures(ProductFeature.Heartbeat) -> {
                true
            }

            device.isPidSupportedByFc() -> {
                device.btDevice?.isA2dpConnected() == true
            }

            else -> false
        }

    /**
     * Checked before the first wait and before and after every send, so losing support, leaving
     * the group or stereo pair, or eqListInfo becoming true ends the loop; a null eqListInfo still
     * allows sending.
     */
    private fun canSendHeartBeat(scope: CoroutineScope) = with(scope) {
        isActive && isHeartBeatSupported && device.isGroupOrStereoMember() && device.eqListInfo != true
    }

    private fun startHeartBeatJob() {
        DebugLog2.debug(TAG) { getStartLogMessage() }

        heartBeatJob = scope.launch {
            if (!canSendHeartBeat(this)) {
                return@launch
            }

            // wait one interval before the first heart beat
            delay(device.timeoutMillis)

            while (canSendHeartBeat(this)) {
                device.sendCommand(
                    protocol = device.deviceKind,
                    sendCommand = LeAudioHeartBeatCommand()
                )

                if (!canSendHeartBeat(this)) {
                    return@launch
                }

                delay(device.timeoutMillis)
            }
        }
    }

    private fun startJobIfNeeded() {
        if (!isHeartBeatSupported) {
            return
        }

        synchronized(lock) {
            // A running loop is left alone, so repeated connect events never stack a second loop.
            if (heartBeatJob?.isActive == true) {
                return
            }

            DebugLog2.debug(TAG) { getStartJobLogMessage() }

            startHeartBeatJob()
        }
    }

    private fun stopJob() {
        DebugLog2.debug(TAG) { getStopLogMessage() }

        synchronized(lock) {
            heartBeatJob?.cancel()
            heartBeatJob = null
        }
    }

    fun cancelHeartBeatOnce() {
        if (!isHeartBeatSupported) {
            return
        }

        synchronized(lock) {
            // Only a running loop is restarted; after stopJob, or after a loop that ended on its
            // own, this does nothing.
            if (heartBeatJob?.isActive != true) {
                return
            }

            DebugLog2.debug(TAG) { getCancelLogMessage() }

            heartBeatJob?.cancel()

            // The new loop begins with a full delay, which resets the beat timer to start from
            // now.
            startHeartBeatJob()
        }
    }

    fun onDeviceConnected() {
        DebugLog2.debug(TAG) { getConnectedLogMessage() }

        startJobIfNeeded()
    }

    fun onDeviceDisconnected() {
        DebugLog2.debug(TAG) { getDisconnectedLogMessage() }

        stopJob()
    }

    companion object {
        private const val TAG: String = "CalvoLinHeartBeatTask"

        private fun getStartLogMessage() = "start"

        private fun getStopLogMessage() = "stop"

        private fun getConnectedLogMessage() = "onDeviceConnected"

        private fun getDisconnectedLogMessage() = "onDeviceDisconnected"

        private fun getStartJobLogMessage() = "startJobIfNeeded() >> start heart beat task"

        private fun getCancelLogMessage() = "cancelHeartBeatOnce() >> reset heart beat timer"
    }
}
