/*
 * Runs the firmware update screen for a party band device found through the "uuid" in saved state.
 * Screen states go out through a replaying shared flow, which a collector started in init copies
 * into uiState; progress goes out through LiveData. A battery check picks LowPower or Initialized,
 * and battery notifications from the device run it again while no update is running. startOtaFlow
 * builds the task on first use and starts it. The task's observer sends progress, asks for a
 * suspending no-Wi-Fi confirmation, and reports state changes that end at Idle; onCleared exits
 * the task and unregisters the listener.
 */
package com.quavorio.partyband.ota

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util3.NetworkUtils2
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.ToastUtils2
import com.quavorio.log.DebugLog
import com.quavorio.task.partyband.PartyBandOtaError
import com.quavorio.task.partyband.PartyBandOtaObserver
import com.quavorio.task.partyband.PartyBandOtaState
import com.quavorio.task.partyband.PartyBandOtaTask
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus
import com.ralteto.one.configuration.model.Firmware
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import com.galsaza.app.debug.DebugPreferences
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.math.max

class PartyBandOtaViewModel(savedState: SavedStateHandle) : ViewModel() {
    /**
     * The `!!` throws when saved state has no "uuid"; the safe cast gives null for any other
     * device type, and then most later steps do nothing.
     */
    val device: PartyBandDevice? =
        DeviceStore.findDevice(savedState.get<String>("uuid")!!) as? PartyBandDevice
    val firmware: Firmware? =
        savedState.get<Firmware>("firmware")

    private val offlinePath: String? = savedState.get<String>("offlinePath")

    /**
     * ui state event.
     */
    val stateFlow = MutableSharedFlow<UiState>(1, 1)
    /**
     * Each value pairs a percentage with whole minutes left, at least 1.
     */
    val progress = MutableLiveData<ProcessPercentage>()

    /**
     * Lazy, so the text is built once, on first read.
     */
    val whatsNewText by lazy {
        buildWhatsNewText()
    }

    /**
     * Written only by the collector in init, so it can lag just behind a tryEmit.
     */
    private var uiState: UiState? = null

    /**
     * True from startOtaFlow until the task reports Idle.
     */
    private var otaRunning = false

    private val deviceListener = object : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            viewModelScope.launch {
                val info = devInfoMap[V5DevInfoFeatID.LeftDeviceBatteryStatus]
                // Only pre-start states (null, LowPower, Initialized) are re-checked, so a battery
                // report never overwrites progress or result states, nor any state while an update
                // runs.
                if (info is V5LeftDeviceBatteryStatus && !otaRunning && (uiState == null || (uiState is UiState.LowPower) || (uiState is UiState.Initialized))) {
                    initWithPowerCheck()
                }
            }
        }
    }

    init {
        DebugLog.info("PartyBandOtaTask", "ui enter ota.")
        // Cleared again in onCleared.
        OtaFlags.setOtaInProgress(true)

        if (device == null) {
            DebugLog.info("PartyBandOtaTask", "ui device is null.")
        }

        device?.let {
            // The reply is handled by deviceListener, registered at the end of init.
            it.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.LeftDeviceBatteryStatus))
        }

        viewModelScope.launch {
            // A shared flow never completes, so this runs until viewModelScope is cancelled.
            stateFlow.collect {
                uiState = it
                DebugLog.info(
                    "PartyBandOtaTask",
                    "ui ota state changed. $it"
                )
            }
        }

        device?.addListener(deviceListener)
    }


    /**
     * Null when device is null; onCleared also reads it, so a task is built there if no update was
     * started.
     */
    private val otaTask by lazy {
        val device = device ?: return@lazy null

        val firmware = firmware
        createOtaTask(device, firmware)
    }

    /**
     * Example: a Trio at 20% that is not charging fails; a Solo at 60% passes; a Solo at 40%
     * fails.
     */
    private fun isPowerSufficient(): Boolean {
        var device = device
        // Trio needs to be charging or at 30% battery or more. Solo needs 50% or more.
        // Other models pass. A null device counts as insufficient.
        return device?.let {
            (!it.isTrio || it.isCharging || (it.batteryLevel >= 30)) && (!it.isSolo || it.batteryLevel >= 50)
        } == true
    }

    private fun initWithPowerCheck() {
        DebugLog.info("PartyBandOtaTask", "ui initWithPowerCheck.")
        val powerEnough = isPowerSufficient()

        if (!powerEnough) {
            stateFlow.tryEmit(UiState.LowPower)
        } else {
            stateFlow.tryEmit(UiState.Initialized)
        }
    }


    fun startOtaFlow() {
        DebugLog.info("PartyBandOtaTask", "ui startOtaFlow.")

        // otaRunning is set before startFlow, so battery reports arriving during start-up leave
        // the state alone.
        stateFlow.tryEmit(UiState.Initialized)

        otaRunning = true
        otaTask?.startFlow()
    }

    private fun buildWhatsNewText(): String {
        // A null firmware, whats-new entry or point list gives an empty string.
        val info = firmware?.getWhatsNew(LocaleLanConfigUtil.getLocaleLanForWeb())
        val pp = info?.points ?: return ""

        val sb = StringBuilder()
        // Example: points ["A", "B"] give "1. A\n\n2. B", with no trailing blank line.
        pp.forEachIndexed { index, str ->
            sb.append(index + 1).append(". ").append(str)
            if (index < pp.size - 1) {
                sb.append('\n').append('\n')
            }
        }

        return sb.toString()
    }

    /**
     * Remaining milliseconds become whole minutes, rounded down, with 1 as the minimum: 150000
     * gives 2, and 30000 gives 0, raised to 1.
     */
    private fun postFirstProgress(value: Int, approximateRemainTime: Long) {
        progress.value =
            ProcessPercentage(
                value, max(
                    (approximateRemainTime / 1000 / 60).toInt(),
                    1
                )
            )
    }

    /**
     * Same formula as postFirstProgress, for the observer's second progress slot.
     */
    private fun postSecondProgress(value: Int, approximateRemainTime: Long) {
        progress.value =
            ProcessPercentage(
                value, max(
                    (approximateRemainTime / 1000 / 60).toInt(),
                    1
                )
            )
    }

    /**
     * Same formula again, for the third progress slot.
     */
    private fun postThirdProgress(value: Int, approximateRemainTime: Long) {
        progress.value =
            ProcessPercentage(
                value, max(
                    (approximateRemainTime / 1000 / 60).toInt(),
                    1
                )
            )
    }

    private fun onOtaStateChanged(state: PartyBandOtaState, e: PartyBandOtaError?) {
        if (PartyBandOtaState.Idle == state) {
            otaRunning = false
            if (e == null) {
                stateFlow.tryEmit(UiState.Success)
            } else {
                // device is non-null here, because otaTask exists only when device does.
                stateFlow.tryEmit(UiState.Failed(e, device!!))
            }
        } else {
            stateFlow.tryEmit(UiState.OnStateChangedWithoutIdle(state))
        }
    }


    override fun onCleared() {
        super.onCleared()
        DebugLog.info("PartyBandOtaTask", "ui exit ota.")
        otaTask?.exit()
        OtaFlags.setOtaInProgress(false)
        device?.removeListener(deviceListener)
    }


    private fun createOtaTask(
        device: PartyBandDevice,
        firmware: Firmware?
    ): PartyBandOtaTask {
        val useBravonixAssistant = DebugPreferences.isBravonixAssistantEnabled
        // Arguments are three progress callbacks, a condition callback returning whether to go on,
        // and a state callback.
        val observer = PartyBandOtaObserver(this::postFirstProgress,
            this::postSecondProgress,
            this::postThirdProgress,
            {
                // Without the condition met, wait for the user's confirmation.
                if (!it) {
                    val deferred = CompletableDeferred<Boolean>()
                    stateFlow.tryEmit(UiState.NoWifiConfirming { confirmed ->
                        deferred.complete(confirmed)
                    })
                    // Suspends the task until the screen calls onConfirm, then returns that
                    // answer; if it is never called, the task stays suspended.
                    deferred.await()
                } else {
                    true
                }
            },
            { a, b ->
                onOtaStateChanged(a, b)
            })
        // The last two lambdas show a toast and report whether the network is connected.
        return PartyBandOtaTask(
            device,
            firmware,
            useBravonixAssistant,
            observer,
            offlinePath,
            ZentaliaApplication.instance,
            { message ->
                ToastUtils2.showPlainMessage(text = message)
            },
            { NetworkUtils2.isNetworkConnected(ZentaliaApplication.instance) }
        )
    }

    companion object {}

    /**
     * Returns the screen to LowPower or Initialized from the current battery state.
     */
    fun resetState() {
        DebugLog.info("PartyBandOtaTask", "ui reset state.")
        initWithPowerCheck()
    }
}
