/*
 * Drives the firmware update screen for a portable device. It resolves the device, firmware and
 * offline path from saved state, then decides through a chain of gates (battery, assistant
 * broadcast, party role) whether the update may begin, and publishes the outcome as UI states on
 * stateFlow. Device info replies arrive on deviceListener and rerun those gates while the screen
 * is still in a pre-update state. After startOtaFlow, the lazily built V5OtaTask reports progress
 * through observer callbacks that feed timeLeft, and reports task states that become Success,
 * Failed or pass-through states. The listener is attached in init and detached in onCleared, which
 * also exits the task.
 */
package com.quavorio.ota.v5portable

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.util.Tools
import com.quavorio.ota.v5.V5OtaError
import com.quavorio.ota.v5.V5OtaObserver
import com.quavorio.ota.v5.V5OtaState
import com.quavorio.ota.v5.V5OtaTask
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.PartyRoleEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantBroadcasterEnable
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupTypeEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyRole
import com.quavorio.v5protocol.discover.PartyInfo
import com.ralteto.one.configuration.model.Firmware
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import com.galsaza.app.debug.DebugPreferences
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.CompletableDeferred
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.V5Listener
import kotlin.math.max

class V5PortableOtaViewModel(savedState: SavedStateHandle) : ViewModel() {

    companion object {
        private const val TAG = "V5PortableOtaTask"
    }

    /**
     * Null when no uuid was saved, no device matches it, or the match is not a PortableV5Device;
     * every later step tolerates this null.
     */
    internal val device = savedState.get<String>("uuid")
        ?.let({ DeviceStore.getDeviceByUuid(it) as? PortableV5Device })

    internal val firmware = savedState.get<Firmware>("firmware")

    /**
     * Builds a numbered list with a blank line between entries: points A and B give "1. A", a
     * blank line, then "2. B". Missing firmware, missing localized notes or missing points each
     * yield an empty string.
     */
    internal val firmwareNotes by lazy {
        val firmware = this.firmware ?: return@lazy ""
        val whatsNew =
            firmware.getWhatsNew(LocaleLanConfigUtil.getLocaleLanForWeb()) ?: return@lazy ""
        val points = whatsNew.points ?: return@lazy ""
        with(StringBuilder()) {
            points.forEachIndexed { i, s ->
                append(i + 1).append(".\u0020").append(s)
                if (i < points.size - 1) {
                    append('\n')
                    append('\n')
                }
            }
            toString()
        }
    }

    private val offlinePath = savedState.get<String>("offlinePath")

    /**
     * Built on first access and null when there is no device. The firmware may still be null when
     * passed on, and the debug preference is read only once, at build time.
     */
    private val otaTask by lazy {
        val device = device ?: return@lazy null
        val firmware = firmware
        val p2pEnable = DebugPreferences.isBravonixAssistantEnabled
        val observer = V5OtaObserver(
            this::onRemainingTime,
            this::onRemainingTimeUpdate,
            this::onRemainingTimeTick,
            {
                // True means go ahead without asking. Otherwise the task stays suspended until the
                // UI invokes the callback carried by NoWifiConfirming.
                if (it) {
                    true
                } else {
                    // Ask the UI and suspend until the user answers.
                    val compo = CompletableDeferred<Boolean>()
                    // tryEmit does not suspend, so the prompt is posted at once; the deferred
                    // later resolves with the user's answer, which becomes this lambda's result.
                    stateFlow.tryEmit(V5PortableOtaUiState.NoWifiConfirming { compo.complete(it) })
                    compo.await()
                }
            },
            this::onOtaStateChanged
        )

        V5OtaTask(
            device,
            firmware,
            p2pEnable,
            observer,
            offlinePath
        )
    }

    /**
     * Reruns the gates whenever the device reports one of the relevant features, but only while
     * currentState is null or a gate state, so it does not replace a state set by a running or
     * finished update. Handling runs in viewModelScope and stops when the ViewModel is cleared.
     */
    private val deviceListener: V5Listener = object : V5Listener {
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            viewModelScope.launch {
                // A battery report reruns the gates only from null, LowPower or Initialized.
                if (devInfoMap[V5DevInfoFeatID.LeftDeviceBatteryStatus] is V5LeftDeviceBatteryStatus
                    && (currentState == null || currentState is V5PortableOtaUiState.LowPower || currentState is V5PortableOtaUiState.Initialized)
                ) {
                    initWithPowerCheck()
                }
                (devInfoMap[V5DevInfoFeatID.PartyGroupType] as? V5PartyGroupType)?.let {
                    if (currentState == null || currentState is V5PortableOtaUiState.BravonixOn || currentState is V5PortableOtaUiState.BravonixAssistantOn || currentState is V5PortableOtaUiState.Initialized) {
                        if (!canStartOta()) {
                            stateFlow.tryEmit(V5PortableOtaUiState.LowPower)
                        } else if (isBravonixBroadcasterOn() || isBravonixAssistantOn()) {
                            stateFlow.tryEmit(V5PortableOtaUiState.BravonixAssistantOn)
                        } else if (it.type == V5PartyGroupTypeEnum.Normal || isBravonixBypassed()) {
                            stateFlow.tryEmit(V5PortableOtaUiState.Initialized)
                        } else {
                            stateFlow.tryEmit(V5PortableOtaUiState.BravonixOn)
                        }
                    }
                }
                (devInfoMap[V5DevInfoFeatID.PartyRole] as? V5PartyRole)?.let {
                    // Unlike the group type branch, this one skips the assistant check and does
                    // nothing while BravonixAssistantOn is showing.
                    if (currentState == null || currentState is V5PortableOtaUiState.BravonixOn || currentState is V5PortableOtaUiState.Initialized) {
                        if (!canStartOta()) {
                            stateFlow.tryEmit(V5PortableOtaUiState.LowPower)
                        } else if (it.role == PartyRoleEnum.Normal || isBravonixBypassed()) {
                            stateFlow.tryEmit(V5PortableOtaUiState.Initialized)
                        } else {
                            stateFlow.tryEmit(V5PortableOtaUiState.BravonixOn)
                        }
                    }
                }
                (devInfoMap[V5DevInfoFeatID.BravonixAssistantBroadcasterEnable] as? V5BravonixAssistantBroadcasterEnable)
                    ?.let {
                        // The flag is stored first so that the gate rerun below reads the new
                        // value.
                        setBravonixBroadcasterOn(it.isEnabled)
                        if (currentState == null || currentState is V5PortableOtaUiState.BravonixOn || currentState is V5PortableOtaUiState.BravonixAssistantOn || currentState is V5PortableOtaUiState.Initialized) {
                            initWithPowerCheck()
                        }
                    }
                (devInfoMap[V5DevInfoFeatID.BravonixAssistantInfo] as? V5BravonixAssistantInfo)?.let {
                    // Only the four selected statuses count as the assistant being on; every other
                    // status counts as off.
                    val enabled = when (it.status) {
                        V5BravonixAssistantInfo.BravonixStatus.SELECTED_AND_PLAYING,
                        V5BravonixAssistantInfo.BravonixStatus.SELECTED_NOT_PLAYING,
                        V5BravonixAssistantInfo.BravonixStatus.SCANNING_SELECTED_AND_PLAYING,
                        V5BravonixAssistantInfo.BravonixStatus.SCANNING_SELECTED_NOT_PLAYING -> true
                        else -> false
                    }
                    setBravonixAssistantOn(enabled)
                    if (currentState == null || currentState is V5PortableOtaUiState.BravonixOn || currentState is V5PortableOtaUiState.BravonixAssistantOn || currentState is V5PortableOtaUiState.Initialized) {
                        initWithPowerCheck()
                    }
                }
            }
        }
    }

    /**
     * Replays the last state to each new collector and has room for one more buffered value.
     */
    internal val stateFlow = MutableSharedFlow<V5PortableOtaUiState>(1, 1)

    /**
     * Set only by the collector in init, so it can trail an emit until collection catches up; the
     * listener's state checks read this value.
     */
    private var currentState: V5PortableOtaUiState? = null

    /**
     * Holds the percent and the whole minutes remaining, posted from the observer callbacks.
     */
    internal val timeLeft = MutableLiveData<ProcessPercentage>()

    init {
        DebugLog.debug(TAG, "ui enter ota.")
        setOtaUiActive(true)
        if (device == null) {
            DebugLog.debug(TAG, "ui device is null.")
        }
        // Emits a first state from what is already known, then asks the device for the features
        // that deviceListener reacts to.
        initWithPowerCheck()
        device?.asyncGetDevInfoFeat(
            arrayOf(
                V5DevInfoFeatID.LeftDeviceBatteryStatus,
                V5DevInfoFeatID.PartyRole,
                V5DevInfoFeatID.BravonixAssistantBroadcasterEnable,
                V5DevInfoFeatID.BravonixAssistantInfo,
            ),
            isBredrConnected = device.isBtBusy()
        )
        viewModelScope.launch {
            stateFlow.collect {
                currentState = it
                DebugLog.debug(TAG, "ui ota state changed. $it")
            }
        }
        // Attached here and removed in onCleared, so replies only update this screen while it is
        // alive.
        device?.addListener(deviceListener)
    }

    override fun onCleared() {
        super.onCleared()
        DebugLog.debug(TAG, "ui exit ota.")
        // Null when there is no device, in which case there is no task to exit.
        otaTask?.exit()
        setOtaUiActive(false)
        device?.removeListener(deviceListener)
    }

    fun startOtaFlow(context: Context) {
        DebugLog.debug(TAG, "ui startOtaFlow.")
        // Resets the screen to Initialized before the task starts; without a device, nothing else
        // happens.
        stateFlow.tryEmit(V5PortableOtaUiState.Initialized)
        otaTask?.startFlow(context)
    }

    fun getTimeLeft(): MutableLiveData<ProcessPercentage> = timeLeft

    fun resetState() {
        DebugLog.debug(TAG, "ui reset state.")
        initWithPowerCheck()
    }

    fun getDevice(): PortableV5Device? = device

    fun getFirmware(): Firmware? = firmware

    fun getStateFlow(): MutableSharedFlow<V5PortableOtaUiState> = stateFlow

    fun getFirmwareNotes(): String = firmwareNotes

    /**
     * The order sets the priority: LowPower, then BravonixAssistantOn, then BravonixOn, and
     * Initialized only when every gate passes.
     */
    private fun initWithPowerCheck() {
        // Runs in viewModelScope because checkBravonixRole is a suspend function.
        DebugLog.debug(TAG, "ui initWithPowerCheck.")
        viewModelScope.launch {
            if (!canStartOta()) {
                stateFlow.tryEmit(V5PortableOtaUiState.LowPower)
            } else if (isBravonixBroadcasterOn() || isBravonixAssistantOn()) {
                stateFlow.tryEmit(V5PortableOtaUiState.BravonixAssistantOn)
            } else if (!checkBravonixRole()) {
                stateFlow.tryEmit(V5PortableOtaUiState.BravonixOn)
            } else {
                stateFlow.tryEmit(V5PortableOtaUiState.Initialized)
            }
        }
    }

    private suspend fun checkBravonixRole(): Boolean {
        // A missing device, Bluetooth device or party info gives null, which fails the check
        // unless the bypass applies.
        val tempRole = device?.btDevice?.partyInfo?.groupType
        DebugLog.debug(TAG, "ui bravonixCheck role : $tempRole.")
        return isBravonixBypassed() || tempRole == PartyInfo.GroupType.Normal
    }

    private fun isBravonixBypassed(): Boolean {
        val targetDevice = device ?: return false
        // A device with no id is never treated as Clip series, and isBtBusy must be exactly true
        // for the bypass.
        val isClipSeries = targetDevice.deviceId?.let { Tools.isClipSeries(it) } ?: false
        val llsEnabled = targetDevice.isBtBusy() == true
        val shouldBypass = isClipSeries && llsEnabled

        if (shouldBypass) {
            DebugLog.debug(TAG, "ui bypass Bravonix gate for Clip 6 in LLS.")
        }

        return isClipSeries && llsEnabled
    }

    /**
     * For example, 29% while not charging gives false and leads to LowPower, while 30% or any
     * level while charging passes. A missing device also fails.
     */
    private fun canStartOta(): Boolean =
        device?.run { isCharging || batteryLevel >= 30 } ?: false

    /**
     * Converts milliseconds to whole minutes, rounding down and never below 1: 185000 ms gives 3,
     * and 30000 ms gives 0, which is shown as 1.
     */
    private fun onRemainingTime(percent: Int, time: Long) {
        timeLeft.postValue(
            ProcessPercentage(
                percent,
                max(
                    (time / 1000 / 60).toInt(),
                    1
                )
            )
        )
    }

    /**
     * Same conversion as onRemainingTime, so every progress callback shows at least one minute.
     */
    private fun onRemainingTimeUpdate(percent: Int, time: Long) {
        timeLeft.postValue(
            ProcessPercentage(
                percent,
                max(
                    (time / 1000 / 60).toInt(),
                    1
                )
            )
        )
    }

    /**
     * Same conversion again, applied on each tick from the task.
     */
    private fun onRemainingTimeTick(percent: Int, time: Long) {
        timeLeft.postValue(
            ProcessPercentage(
                percent,
                max(
                    (time / 1000 / 60).toInt(),
                    1
                )
            )
        )
    }

    private fun onOtaStateChanged(
        state: V5OtaState,
        error: V5OtaError?
    ) {
        // Idle marks the end of a run: with an error it becomes Failed, and without one it becomes
        // Success. Every other state is passed through unchanged.
        if (V5OtaState.Idle == state) {
            stateFlow.tryEmit(
                error?.let {
                    V5PortableOtaUiState.Failed(error)
                } ?: V5PortableOtaUiState.Success
            )
        } else {
            stateFlow.tryEmit(V5PortableOtaUiState.OnStateChangedWithoutIdle(state))
        }
    }

}
