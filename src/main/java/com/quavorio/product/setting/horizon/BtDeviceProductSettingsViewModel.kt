/*
 * Backs the settings screen of a Bluetooth device found in DeviceStore by the "UUID" saved-state
 * key. One private MutableStateFlow per toggle and per support flag is combined into a single
 * uiState, while auto-standby data travels separately through LiveData. The init block seeds the
 * flows from the device's cached values, registers a listener, and then requests device and
 * feature info on the worker dispatcher; listener callbacks write fresh values back into the
 * flows. UI actions arrive through handleEvent, which routes each ViewEvent to a setter that sends
 * a command to the device. The listener is removed in onCleared.
 */
package com.quavorio.product.setting.horizon

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.command.calvolin.bean.AutoStandbyInfo
import com.quavorio.command.calvolin.gatt.SetAutoStandbyTimerCommand
import com.quavorio.connect.hasValidName
import com.quavorio.connect.syncFactoryResetWithTimeout
import com.quavorio.connect.syncGetAutoStandbyInfoWithTimeout
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.info.InstantPairStatus
import com.quavorio.discover.info.LeAudioStatus
import com.quavorio.discover.info.LockTopPanelStatus
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import com.quavorio.oobe.wifi.LocalCacheAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.device.listener.CalvoLinListener
import app.thread.AppDispatchers

class BtDeviceProductSettingsViewModel(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * The "UUID" key must be present or the !! throws. If the stored device is not a
     * CalvoLinDevice, device is null and every action below becomes a no-op.
     */
    private val device: CalvoLinDevice? =
        DeviceStore.findDevice(savedStateHandle.get<String>("UUID")!!) as? CalvoLinDevice
    private val enabled = MutableStateFlow(true)

    // 默认为 false
    private val feedbackTone = MutableStateFlow(false)
    /**
     * Filled only by refreshFeatureStates from the feature info; it stays false while that info is
     * null.
     */
    private val supportFeedbackTone = MutableStateFlow(false)

    /**
     * Set to true by AddSqCardEvent; nothing in this class sets it back to false.
     */
    private val addSqCard = MutableStateFlow(false)

    // Bravonix SQ 是否支持
    private val supportBravonixSq = MutableStateFlow(false)
    /**
     * Exposed on its own; it is not one of the ten flows combined into uiState.
     */
    val supportBravonixSqFlow = supportBravonixSq.asStateFlow()

    /**
     * Seeded from the device's cached lock state so the first Success already shows it;
     * onDeviceInfoUpdate overwrites it later.
     */
    private val lockTopPanel = MutableStateFlow(device?.lockTopPanelEnabled ?: false)
    private val lockTopPanelFlow = lockTopPanel.asStateFlow()
    private val supportLockTopPanel = MutableStateFlow(false)
    private val supportLockTopPanelFlow = supportLockTopPanel.asStateFlow()

    private val supportInstantPair = MutableStateFlow(false)
    private val supportInstantPairFlow = supportInstantPair.asStateFlow()
    /**
     * Seeded from isNfcEnabled and refreshed by onDeviceInfoUpdate.
     */
    private val instantPair = MutableStateFlow(device?.isNfcEnabled() ?: false)
    private val instantPairFlow = instantPair.asStateFlow()

    private val leAudio = MutableStateFlow(false)
    /**
     * Public and also part of uiState; it starts false until onLeAudioChanged or setLeAudioStatus
     * writes it.
     */
    val leAudioFlow = leAudio.asStateFlow()
    private val supportLeAudio = MutableStateFlow(false)
    private val supportLeAudioFlow = supportLeAudio.asStateFlow()

    private val toggleState = MutableLiveData<Boolean>()

    /**
     * Written with postValue because the writers run on the worker dispatcher.
     */
    private val autoStandbyInfo = MutableLiveData<AutoStandbyInfo>()
    val autoStandbyInfoLiveData: LiveData<AutoStandbyInfo> = autoStandbyInfo

    sealed interface UiState {
        data object Loading : UiState
        data class Success(
            val enable: Boolean,
            val feedbackTone: Boolean,
            val addSqCard: Boolean,
            val supportFeedbackTone: Boolean,
            val lockTopPanel: Boolean,
            val supportLockTopPanel: Boolean,
            val leAudio: Boolean,
            val supportLeAudio: Boolean,
            val supportInstantPair: Boolean,
            val instantPair: Boolean,
        ) : UiState
    }

    /**
     * With ten sources, combine passes an untyped array, so each value is cast by position. The
     * order of the flows above must match the indices below. Every source is a StateFlow and
     * already holds a value, so Success replaces Loading as soon as collection starts.
     * WhileSubscribed(5000) keeps the upstream alive for five seconds after the last collector
     * leaves.
     */
    val uiState: StateFlow<UiState> = combine(
        enabled,
        feedbackTone,
        addSqCard,
        supportFeedbackTone,
        lockTopPanel,
        supportLockTopPanel,
        leAudio,
        supportLeAudio,
        supportInstantPair,
        instantPair,
    ) { values ->
        UiState.Success(
            enable = values[0] as Boolean,
            feedbackTone = values[1] as Boolean,
            addSqCard = values[2] as Boolean,
            supportFeedbackTone = values[3] as Boolean,
            lockTopPanel = values[4] as Boolean,
            supportLockTopPanel = values[5] as Boolean,
            leAudio = values[6] as Boolean,
            supportLeAudio = values[7] as Boolean,
            supportInstantPair = values[8] as Boolean,
            instantPair = values[9] as Boolean,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = UiState.Loading
    )

    private val deviceListener = object : CalvoLinListener {
        // Re-reads the mic-detect flag into feedbackTone and then recomputes every support flag.
        override fun onBatteryLow() {
            DebugLog.debug(TAG, "onFeedbackTone=${device?.isDetectingMicFlag()}")
            feedbackTone.value = device?.isDetectingMicFlag() ?: false
            refreshFeatureStates()
        }

        // Trusts the callback argument rather than re-reading the device.
        override fun onLeAudioChanged(isLeAudioOn: Boolean) {
            super.onLeAudioChanged(isLeAudioOn)
            DebugLog.debug(TAG, "onLeAudioUpdate isLeAudioOn=$isLeAudioOn")
            leAudio.value = isLeAudioOn
        }

        // Re-reads both the lock-panel state and the NFC state from the device after any info
        // update.
        override fun onDeviceInfoUpdate() {
            super.onDeviceInfoUpdate()
            DebugLog.debug(TAG, "onDeviceInfoUpdate isLockTopPanelOn=${device?.lockTopPanelEnabled}")
            DebugLog.debug(TAG, "onDeviceInfoUpdate isInstantPair=${device?.isNfcEnabled()}")
            lockTopPanel.value = device?.lockTopPanelEnabled ?: false
            instantPair.value = device?.isNfcEnabled() ?: false
        }

        // Recomputes the support flags and re-requests the LE Audio state. This covers the case
        // where init ran syncDeviceSettings before the feature info had arrived.
        override fun onSyncStarted() {
            DebugLog.debug(TAG, "onDeviceFeatureUpdate=${device?.getCalvoLinDevFeat()}")
            refreshFeatureStates()
            syncDeviceSettings()
        }
    }

    /**
     * These synchronous assignments run before the worker coroutine, so the first uiState reflects
     * the device's cached state.
     */
    init {
        DebugLog.debug(TAG, "init start device=${device?.getUuid()} isFeedbackToneOn=${device?.isDetectingMicFlag()}")
        feedbackTone.value = device?.isDetectingMicFlag() ?: false
        refreshFeatureStates()

        // The listener is registered before the requests below, so their replies reach the
        // callbacks.
        device?.addListener(deviceListener)
        viewModelScope.launch(AppDispatchers.getWorkerDispatcher()) {
            device?.apply { setDeviceKind(getDeviceKind(this)) }
            // For a PID matching is2117Pid, device info and feature info are always requested. For
            // any other PID, feature info is requested only when none is cached.
            if (device?.getDeviceId()?.let { Tools.is2117Pid(it) } == true) {
                // 按 DeviceKind 初始化产品信息和固件信息
                device?.apply { reqDeviceInfo(getDeviceKind(this)) }
                device?.apply { reqDeviceFeatureInfo(getDeviceKind(this)) }
            } else {
                // 没有拿到设备功能信息时，按 DeviceKind 初始化固件信息
                if(device?.getCalvoLinDevFeat()==null){
                    device?.apply { reqDeviceFeatureInfo(getDeviceKind(this)) }
                }
            }
            // If the feature info is still null here, this does nothing; onSyncStarted calls it
            // again later.
            syncDeviceSettings()
            device?.getCalvoLinDevFeat()?.let {
                // The cached auto-standby info is posted first so the UI has a value at once;
                // getAutoStandbyInfo then fetches a fresh one.
                if (it.isAutoStandby()) {
                    // 先使用缓存数据更新UI
                    device?.getBtDevice()?.autoStandbyInfo?.let { info ->
                        autoStandbyInfo.postValue(info)
                    }
                    getAutoStandbyInfo()
                }
            }
        }
        DebugLog.debug(TAG, "init end")
    }

    /**
     * Each flag falls back to false when the device or its feature info is null. LE Audio support
     * needs both the feature bit and a valid name. Instant-pair support needs only the valid name.
     */
    private fun refreshFeatureStates() {
        feedbackTone.value = device?.isDetectingMicFlag() ?: false
        supportBravonixSq.value = device?.getCalvoLinDevFeat()?.isBravonixSq() ?: false
        supportFeedbackTone.value = device?.getCalvoLinDevFeat()?.isFeedbackTone() ?: false
        supportLockTopPanel.value = device?.getCalvoLinDevFeat()?.isSupportLockTopPanel() ?: false
        supportLeAudio.value = device?.let { it ->
            val isSupport = device?.getCalvoLinDevFeat()?.isSupportLeAudio() == true
            isSupport && it.getBtDevice()?.hasValidName() == true
        } ?: false
        supportInstantPair.value = device?.getBtDevice()?.hasValidName() ?: false
        DebugLog.debug(TAG, "feedbackTone=${feedbackTone.value}, supportBravonixSq=${supportBravonixSq.value}, supportFeedbackTone=${supportFeedbackTone.value}, supportLockTopPanel=${supportLockTopPanel.value}, supportLeAudio=${supportLeAudio.value}, supportInstantPair=${supportInstantPair.value}")
    }

    /**
     * Requests the LE Audio connection state only when the feature info advertises LE Audio.
     */
    private fun syncDeviceSettings() {
        device?.let {
            if (device?.getCalvoLinDevFeat()?.isSupportLeAudio() == true){
                device?.reqLeAudioConnection(getDeviceKind(it))
            }
        }
    }

    /**
     * Leaves feedbackTone unchanged; the toggle moves only when the device reports back and the
     * flag is re-read.
     */
    private fun setFeedbackTone(isOn: Boolean) {
        DebugLog.debug(TAG, "setFeedbackTone=$isOn")
        viewModelScope.launch(AppDispatchers.getWorkerDispatcher()) {
            device?.setFeedbackTone(getDeviceKind(device), isOn)
        }
    }

    /**
     * Updates the flow before the command is sent, so the switch moves at once whatever the device
     * replies.
     */
    private fun setInstantPairStatus(status: InstantPairStatus) {
        DebugLog.debug(TAG, "setInstantPairStatus=$status")
        instantPair.value = status == InstantPairStatus.ON
        viewModelScope.launch(AppDispatchers.getWorkerDispatcher()) {
            device?.setInstantPair(getDeviceKind(device), status)
        }
    }

    /**
     * Runs on the caller's thread rather than the worker dispatcher. The flow is written after
     * setLeAudioConnection returns.
     */
    private fun setLeAudioStatus(status: LeAudioStatus) {
        device?.let {
            it.setLeAudioConnection(getDeviceKind(it), status)
            leAudio.value = with(LeAudioStatus) { status.toBoolean() }
        }
    }

    /**
     * Like instant pair, the flow is set to the requested state before the command goes out.
     */
    private fun setLockTopPanel(status: LockTopPanelStatus) {
        DebugLog.debug(TAG, "setLockTopPanel=$status")
        lockTopPanel.value = status == LockTopPanelStatus.ON
        viewModelScope.launch(AppDispatchers.getWorkerDispatcher()) {
            device?.setTopPanelLock(getDeviceKind(device), status)
        }
    }

    /**
     * Waits for the timed sync and then posts whatever info the device holds, whether or not the
     * sync succeeded. Nothing is posted while that info is null.
     */
    fun getAutoStandbyInfo(){
        DebugLog.debug(TAG, "getAutoStandbyInfo")
        viewModelScope.launch(AppDispatchers.getWorkerDispatcher()) {
            device?.let {
                it.syncGetAutoStandbyInfoWithTimeout(TAG, getDeviceKind(it))
            }
            device?.getBtDevice()?.autoStandbyInfo?.let { info ->
                autoStandbyInfo.postValue(info)
            }

        }
    }

    /**
     * Returns null when there is no device. The device is removed from DeviceStore and its local
     * cache deleted whatever the reset result, including false or a timeout.
     */
    suspend fun restoreFactory(ctx: Context): Boolean? {
        val result = withContext(AppDispatchers.getWorkerDispatcher()) {
            device?.let {
                it.syncFactoryResetWithTimeout(TAG, getDeviceKind(it))
            }
        }
        DebugLog.debug(TAG, "restoreFactory() >>> result[$result]")
        device?.let {
            DeviceStore.remove2(it as BaseDevice<*, *, *, *, *, *>)
            LocalCacheAdapter.deleteDeviceCache(it, ctx)
        }
        return result
    }

    fun restore() {
        viewModelScope.launch {
        }
    }

    /**
     * The value is logged as seconds. It is written into the existing info object in place and
     * reposted; if no info was loaded yet, null is posted.
     */
    fun setAutoStandbyTimer(value: Int) {
        DebugLog.debug(TAG, "setAutoStandby valueSeconds:$value")
        viewModelScope.launch(AppDispatchers.getWorkerDispatcher()) {
            device?.sendCommand(getDeviceKind(device), SetAutoStandbyTimerCommand(value))
            val info = autoStandbyInfo.value
            info?.timerSetting = value
            autoStandbyInfo.postValue(info)
        }
    }

    /**
     * Returns 0 when no auto-standby info has been loaded yet.
     */
    fun getAutoStandbySelectedSeconds(): Int {
        val timerSetting = autoStandbyInfo.value?.timerSetting ?: 0
        DebugLog.debug(TAG, "getAutoStandbySelectedSeconds timerSetting:$timerSetting")
        return timerSetting
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the addListener call in init, so callbacks stop reaching flows of a cleared
        // ViewModel.
        device?.removeListener(deviceListener)
        DebugLog.debug(TAG, "onCleared")
    }

    /**
     * AddSqCardEvent only sets a flag; every other event goes to a setter that talks to the
     * device.
     */
    fun handleEvent(event: ViewEvent) {
        DebugLog.debug(TAG, "handEvent($event)")
        when (event) {
            is ViewEvent.SwitchFeedbackTone -> setFeedbackTone(event.isOn)
            is ViewEvent.AddSqCardEvent -> addSqCard.value = true
            is ViewEvent.SwitchLockTopPanel -> setLockTopPanel(event.status)
            is ViewEvent.SwitchLeAudio -> setLeAudioStatus(event.status)
            is ViewEvent.SwitchInstantPair -> setInstantPairStatus(event.status)
        }
    }

    /**
     * Each switch event carries the target state in the form its setter expects: a Boolean for
     * feedback tone and a status enum for the rest.
     */
    sealed interface ViewEvent {
        data class SwitchFeedbackTone(val isOn: Boolean) : ViewEvent
        data class SwitchLockTopPanel(val status: LockTopPanelStatus) : ViewEvent
        data class SwitchLeAudio(val status: LeAudioStatus) : ViewEvent
        data class SwitchInstantPair(val status: InstantPairStatus) : ViewEvent
        data object AddSqCardEvent : ViewEvent
    }

    companion object {
        private const val TAG = "BtDeviceProductSettingsViewModel"
    }
}
