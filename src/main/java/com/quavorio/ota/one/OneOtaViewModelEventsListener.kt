/*
 * Turns device callbacks about OTA status, device info and battery into updates of the view
 * model's state. Status events are relayed to the main dispatcher, where updateOtaStatus filters
 * them in a fixed order. A fallback from CHECKING triggers fail-to-connect, a status that
 * Tools.isOtaUpgradable rejects against the stored one is dropped, and a SUCCESS is dropped while
 * the device version is still below target. Each accepted status is stored and drives a shared
 * timer (startTsMills, avgMillsPerGap, gapCounter) that estimates the remaining download minutes.
 * Device info reporting firmware at or above the target version moves the flow to UPDATE_TO_DATE.
 */
package com.quavorio.ota.one

import androidx.lifecycle.viewModelScope
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.EnumOtaStatus
import com.quavorio.command.one.bean.GetDeviceInfoResponse
import com.quavorio.command.one.bean.OtaStatus
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.minutesFromMillis
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.device.listener.DeviceListener
import app.thread.AppDispatchers
import app.util3.VersionUtils

/**
 * Listens to device events for the OTA flow and updates the [OneOtaViewModel] state.
 */
class OneOtaViewModelEventsListener(private val viewModel: OneOtaViewModel) : DeviceListener {

    override fun onOtaStatus2(uuid: String, status: OtaStatus) {
        // When the view model has no target device this uuid is null, so the non-null uuid never
        // matches and every event is dropped.
        val currentUuid = viewModel.peekTargetDevice?.wiFiDevice?.deviceItem?.uuid
        val deviceIdMatched = (uuid == currentUuid)
        if (!deviceIdMatched) {
            return
        }

        DebugLog.debug(
            TAG, "onUpnpOtaStatus() >>> " +
                    "[${status.enumStatus.desc}] progress[${status.progress}]"
        )

        // otaStatus is read and assigned directly inside updateOtaStatus, so each update is handed
        // to the main dispatcher, which also runs the updates one at a time.
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            updateOtaStatus(status)
        }
    }

    /**
     * Unlike onOtaStatus2, this callback does no device id check and forwards every status.
     */
    override fun onOtaStatus3(status: OtaStatus) {
        DebugLog.debug(
            TAG, "onOtaStatus() >>> " +
                    "[${status.enumStatus.desc}] progress[${status.progress}]"
        )

        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            updateOtaStatus(status)
        }
    }

    override fun onDeviceInfo(rsp: GetDeviceInfoResponse) {
        handleDeviceInfo(rsp)
    }

    override fun onBatteryStatus(rsp: BatteryStatusResponse) {
        viewModel.batteryStatus.postValue(rsp)
    }

    private fun checkAndNotifyUpToDate() {
        val currentStatus = viewModel.otaStatus.value?.status
        DebugLog.info(TAG, "checkAndNotifyUpToDate() >>> is up to date! currentStatus[$currentStatus]")
        val newStatus = EnumOtaStatus.UPDATE_TO_DATE
        // A null current status passes every check. A terminal SUCCESS, BURNING_FAIL or FAIL
        // result is never overwritten by UPDATE_TO_DATE.
        val shouldHandle =
            (currentStatus != newStatus.value)
                    && (currentStatus != EnumOtaStatus.SUCCESS.value)
                    && (currentStatus != EnumOtaStatus.BURNING_FAIL.value)
                    && (currentStatus != EnumOtaStatus.FAIL.value)
        if (!shouldHandle) {
            return
        }

        // This write skips the isOtaUpgradable and illegal-status checks that updateOtaStatus
        // applies.
        viewModel.otaStatus.value = OtaStatus(status = newStatus.value)
    }

    @Volatile
    private var startTsMills = 0L

    @Volatile
    private var avgMillsPerGap = 0L

    /**
     * Converts download percent into remaining milliseconds, or -1 when no estimate exists. For
     * example, if 10% arrives 30000 ms after the timer start, the average is 3000 ms per percent
     * and the result is 90 * 3000 = 270000. The average is recomputed on the 1st, 21st, 41st and
     * later calls after each reset, because gapCounter is post-incremented from 0.
     */
    private fun calcTransRemainingMills(current: Int): Long {
        DebugLog.debug(TAG, "calTransRemainingMills() >>> current[$current]")
        val remaining = when {
            current >= 100 -> -1L

            (current > 0) && (startTsMills > 0) -> {
                // Refresh the average time per percent every 20 progress updates
                if ((gapCounter++ % 20) == 0) {
                    // Integer division: if fewer milliseconds than percent points have passed,
                    // this is 0 and -1 is returned until the next refresh.
                    avgMillsPerGap = (System.currentTimeMillis() - startTsMills) / current

                    DebugLog.debug(TAG, "calTransRemainingMills() >>> update avgMillsPerGap[$avgMillsPerGap]")
                }

                if (avgMillsPerGap <= 0L) {
                    -1L
                }
                else {
                    val leftPercent = 100 - current
                    val mills = leftPercent * avgMillsPerGap
                    DebugLog.debug(TAG, "calTransRemainingMills() >>> current[$current] avgMillsPerGap[$avgMillsPerGap] rst[$mills]")
                    mills
                }
            }

            else -> {
                // A zero or negative progress, or a timer cleared by a non-download status,
                // restarts timing here. The first estimate then comes only from a later call.
                startTsMills = System.currentTimeMillis()
                avgMillsPerGap = 0L
                gapCounter = 0
                DebugLog.debug(TAG, "calTransRemainingMills() >>> init timer. startTsMills[$startTsMills]")
                -1L
            }
        }

        return remaining
    }

    @Volatile
    private var gapCounter: Int = 0

    // A device falling back from CHECKING to UNKNOWN / NOT_START is treated as a failure
    private fun shouldSkipStatusUpdate(prev: OtaStatus?, cur: OtaStatus): Boolean {
        // A null previous status returns false. Only CHECKING followed by UNKNOWN or NOT_START is
        // skipped.
        return when (prev?.status) {
            EnumOtaStatus.CHECKING.value -> {
                when (cur.status) {
                    EnumOtaStatus.UNKNOWN.value,
                    EnumOtaStatus.NOT_START.value -> true
                    else -> false
                }
            }

            else -> false
        }
    }

    private fun handleDeviceInfo(rsp: GetDeviceInfoResponse) {
        val current = rsp.deviceInfo?.firmware
        val target = viewModel.getTargetVersion().value
        DebugLog.debug(TAG, "handleDeviceInfo() >>> current[$current]. target[$target]")
        // Without both versions nothing changes.
        if (current.isNullOrBlank() || target.isNullOrBlank()) {
            return
        }

        val isUpToDate = Tools.isVersionAtLeast(current, target)
        if (!isUpToDate) {
            return
        }

        DebugLog.info(TAG, "handleDeviceInfo() >>> switch to OTA success by hand")
        // checkAndNotifyUpToDate reads and writes otaStatus, so it runs on the main dispatcher.
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            checkAndNotifyUpToDate()
        }
    }

    /**
     * Only a SUCCESS can be illegal. It is illegal when the version read on the worker dispatcher
     * compares below the target, that is when compareVersions returns a negative value.
     */
    private suspend fun isIllegalOtaStatus(status: OtaStatus): Boolean {
        val ret = when (status.status) {
            EnumOtaStatus.SUCCESS.value -> {
                val currentVer = withContext(AppDispatchers.workerDispatcher) {
                    viewModel.readCurrentVersion()
                }
                val target = viewModel.getTargetVersion().value
                DebugLog.debug(
                    TAG, "isIllegalOtaStatus() >>> current[$currentVer] target[$target]"
                )
                val verCompare = VersionUtils.compareVersions(currentVer, target)
                when {
                    verCompare >= 0 -> false
                    else -> true
                }
            }
            else -> false
        }

        return ret
    }

    internal suspend fun updateOtaStatus(cpOtaStatus: OtaStatus) {
        DebugLog.debug(TAG, "updateOtaStatus() >>> $cpOtaStatus")

        // The skip check runs before the level check, so a fallback from CHECKING reports a
        // connection failure instead of only being blocked.
        val shouldSkip = shouldSkipStatusUpdate(viewModel.otaStatus.value, cpOtaStatus)
        if (shouldSkip) {
            // The failing status is not stored and the timer is left as it was.
            viewModel.triggerFailToConnect()
            return
        }

        val can = Tools.isOtaUpgradable(viewModel.otaStatus.value, cpOtaStatus)
        if (!can) {
            val newStatus = cpOtaStatus.status
            val curStatus = viewModel.otaStatus.value?.status
            DebugLog.warn(
                TAG, "updateOtaStatus() >>> block update cause " +
                        "new status[$newStatus] level is lower than prev. [$curStatus]"
            )
            return
        }

        val isIllegal = isIllegalOtaStatus(cpOtaStatus)
        if (isIllegal) {
            DebugLog.warn(TAG, "updateOtaStatus() >>> hit illegal ota status check, skip.")
            return
        }

        // The status may have changed while the version was read, so the level is checked again.
        if (!Tools.isOtaUpgradable(viewModel.otaStatus.value, cpOtaStatus)) {
            return
        }

        viewModel.otaStatus.value = cpOtaStatus

        // Check timer status
        when (cpOtaStatus.status) {
            // NOT_START and CHECKING reset all timer fields, so the next download starts measuring
            // from this moment.
            EnumOtaStatus.NOT_START.value -> {
                startTsMills = System.currentTimeMillis()
                avgMillsPerGap = 0L
                gapCounter = 0
                DebugLog.debug(TAG, "updateOtaStatus() >>> init timer. startTsMills[$startTsMills]")
            }

            EnumOtaStatus.CHECKING.value -> {
                startTsMills = System.currentTimeMillis()
                avgMillsPerGap = 0L
                gapCounter = 0
                DebugLog.debug(TAG, "updateOtaStatus() >>> init timer. startTsMills[$startTsMills]")
            }

            EnumOtaStatus.DOWNLOADING.value -> {
                // A DOWNLOADING status with null progress leaves remainingMinutes unchanged.
                cpOtaStatus.progress?.also {
                    val mills = calcTransRemainingMills(it)
                    viewModel.remainingMinutes.value = mills.minutesFromMillis()
                }
            }

            else -> {
                // gapCounter is left as it is. With startTsMills at 0, the next download progress
                // falls into the restart branch of calcTransRemainingMills.
                startTsMills = 0L
                avgMillsPerGap = 0L
            }
        }
    }

    companion object {
        private const val TAG = "OneOtaViewModel"
    }
}
