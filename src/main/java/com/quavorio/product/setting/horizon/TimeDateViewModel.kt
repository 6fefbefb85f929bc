/*
 * Backs a time and date settings screen for one device found by a UUID argument, exposing its time
 * sync mode and whether it has a DAB radio as a single screen state. Three private state flows (an
 * enabled flag, the sync mode and the DAB flag) are combined into screenData. On creation it reads
 * the device's cached sync mode and radio feature, registers a listener and asks the device for
 * its screen display info. The listener re-reads the sync mode on connect and the radio feature
 * when a sync starts. User choices arrive through handleEvent and are sent to the device along
 * with the phone's 12/24-hour setting, and onCleared removes the listener.
 */
package com.quavorio.product.setting.horizon

import android.text.format.DateFormat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import audio.AudioEffectSettings
import com.blankj.utilcode.util.Utils
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.command.calvolin.gatt.analytics.GeneralParser
import com.quavorio.command.calvolin.gatt.analytics.PlayParser
import com.quavorio.command.calvolin.gatt.mic.KaraokeMicEQInfo
import com.quavorio.command.calvolin.gatt.mic.WirelessMicInfo
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.bean.bt.CalvoLinDevFeat
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AirTouchGroupStatus
import com.quavorio.discover.info.PartyConnectStatus
import com.quavorio.discover.info.ScreenDisplayInfo
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import app.thread.AppDispatchers
import frame.BleCommand
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.device.listener.CalvoLinListener

class TimeDateViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Loading is only the initial value of screenData; every emission from the combined flows is a
     * Success, because all three source flows start with a value.
     */
    sealed interface ScreenState {
        data object Loading : ScreenState
        data class Success(
            val enable: Boolean,
            val timeSync: TimeSync,
            val hasAutoSyncWithDAB: Boolean
        ) : ScreenState
    }

    sealed interface ViewEvent {
        data class SetTimeSync(val timeSync: TimeSync) : ViewEvent
    }

    /**
     * UnKnow covers a missing device, missing screen display info or a device mode with no mapping
     * below; applyTimeSync never sends it to the device.
     */
    enum class TimeSync(val value: Int) {
        AutoSyncWithDAB(1),
        AutoSyncWithMobileDevice(2),
        NoAutoSync(3),
        UnKnow(0)
    }

    /**
     * The "UUID" argument is required, and the !! throws if it is missing. If the stored device is
     * not a CalvoLinDevice, device is null, every device call below does nothing, and the screen
     * shows UnKnow without DAB.
     */
    private val device = DeviceStore.getDeviceByUuid(
        savedStateHandle.get<String>("UUID")!!
    ) as? CalvoLinDevice
    /**
     * Starts true and is carried unchanged into every Success state.
     */
    private val enabled = MutableStateFlow(true)
    /**
     * Holds UnKnow until updateTimeSync maps the device's cached screen display info.
     */
    private val timeSyncState = MutableStateFlow(TimeSync.UnKnow)
    private val hasDabRadio = MutableStateFlow(false)

    /**
     * combine emits a new Success whenever any of the three flows changes. WhileSubscribed(5000)
     * keeps the upstream running for five seconds after the last collector leaves, so a short
     * resubscribe such as a configuration change reuses the current value instead of showing
     * Loading again.
     */
    val screenData: StateFlow<ScreenState> = combine(enabled, timeSyncState, hasDabRadio) { enable, timeSync, hasDabRadio ->
        ScreenState.Success(enable, timeSync, hasDabRadio)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ScreenState.Loading)

    /**
     * Nearly every callback just defers to the interface default; only onSyncStarted and
     * onConnected update this view model's state.
     */
    private val listener = object : CalvoLinListener {

        override fun onResponse(result: AudioEffectSettings?) {
            super.onResponse(result)
        }

        override fun onDeviceStatusReceived(
            device: V4BTDevice,
            result: GeneralParser.AnalyticsParseRsp
        ) {
            super.onDeviceStatusReceived(device, result)
        }

        override fun onDeviceResponse(device: V4BTDevice, result: PlayParser.AnalyticsParseRsp) {
            super.onDeviceResponse(device, result)
        }

        override fun onRadioInfoChanged(
            info: RadioInfo?,
            command: RadioInfo.Command?
        ) {
            super.onRadioInfoChanged(info, command)
        }

        override fun onKaraokeMicEqChanged(info: KaraokeMicEQInfo) {
            super.onKaraokeMicEqChanged(info)
        }

        override fun onGeneralMicChanged(info: GeneralMicInfo) {
            super.onGeneralMicChanged(info)
        }

        override fun onAirTouchGroupStatusChanged(status: AirTouchGroupStatus) {
            super.onAirTouchGroupStatusChanged(status)
        }

        override fun onMuteChanged(muted: Boolean) {
            super.onMuteChanged(muted)
        }

        override fun onPartyConnectStatusChanged(status: PartyConnectStatus) {
            super.onPartyConnectStatusChanged(status)
        }

        override fun onSourceSelected(source: String?) {
            super.onSourceSelected(source)
        }

        override fun onAlarmInfoChanged(alarm: AlarmInfo?) {
            super.onAlarmInfoChanged(alarm)
        }

        override fun onSleepModeChanged(sleep: SleepModeInfo?) {
            super.onSleepModeChanged(sleep)
        }

        override fun onBatteryLow() {
            super.onBatteryLow()
        }

        override fun onPlayStateChanged(playing: Boolean) {
            super.onPlayStateChanged(playing)
        }

        override fun onMuteToggled() {
            super.onMuteToggled()
        }

        override fun onAnalyticsReported(data: Map<String, Int>?) {
            super.onAnalyticsReported(data)
        }

        override fun onLeAudioChanged(enabled: Boolean) {
            super.onLeAudioChanged(enabled)
        }

        override fun onWirelessMicChanged(wireless: WirelessMicInfo) {
            super.onWirelessMicChanged(wireless)
        }

        override fun onBassBoostChanged(bassBoost: DeviceMiscInfo.BassBoost) {
            super.onBassBoostChanged(bassBoost)
        }

        // Re-reads the radio feature so hasDabRadio follows the device's current feature info;
        // unlike the other callbacks it does not call the default.
        override fun onSyncStarted() {
            updateDabSupport()
        }
        override fun onDeviceInfoUpdate() {
            super.onDeviceInfoUpdate()
        }

        override fun onStandbyExited() {
            super.onStandbyExited()
        }

        override fun onReset() {
            super.onReset()
        }

        override fun onSetupStarted() {
            super.onSetupStarted()
        }

        override fun onSetupFinished() {
            super.onSetupFinished()
        }

        override fun onPairingStarted() {
            super.onPairingStarted()
        }

        override fun onPairingCompleted() {
            super.onPairingCompleted()
        }

        override fun onFirmwareUpdateStarted() {
            super.onFirmwareUpdateStarted()
        }

        override fun onFirmwareUpdateFinished() {
            super.onFirmwareUpdateFinished()
        }

        override fun onResultMessage(code: Byte?, message: String?) {
            super.onResultMessage(code, message)
        }

        override fun onBrEdrStatusChanged(
            status: EnumConnectionStatus,
            session: BaseBrEdrSession<*, *, *>
        ) {
            super.onBrEdrStatusChanged(status, session)
        }

        override fun onBrEdrSizeChanged(
            size: Int,
            session: BaseBrEdrSession<*, *, *>
        ) {
            super.onBrEdrSizeChanged(size, session)
        }

        override fun onBrEdrData(data: ByteArray) {
            super.onBrEdrData(data)
        }

        override fun onBrEdrError(e: Exception, session: BaseBrEdrSession<*, *, *>) {
            super.onBrEdrError(e, session)
        }

        override fun onGattStatusChanged(
            status: EnumConnectionStatus,
            session: BaseGattSession<*, *, *>
        ) {
            super.onGattStatusChanged(status, session)
        }

        override fun onGattSizeChanged(
            size: Int,
            session: BaseGattSession<*, *, *>
        ) {
            super.onGattSizeChanged(size, session)
        }

        override fun onGattData(data: ByteArray) {
            super.onGattData(data)
        }

        override fun onGattError(e: Exception, session: BaseGattSession<*, *, *>) {
            super.onGattError(e, session)
        }

        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            command: BleCommand?,
            response: BleCommand
        ) {
            super.onCommandExchanged(device, command, response)
        }

        // Runs on the main dispatcher, logs the cached screen display info, then maps its sync
        // mode into timeSyncState so the screen shows the connected device's value.
        override fun onConnected() {
            viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
                DebugLog.info("TimeDateViewModel", "onScreenDisplayInfo=${device?.getScreenDisplayInfo()}")
                updateTimeSync()
            }
        }

        override fun onDisconnected() {
            super.onDisconnected()
        }

        override fun onDeviceNameChanged(name: String) {
            super.onDeviceNameChanged(name)
        }

        override fun onGroupNameChanged(name: String) {
            super.onGroupNameChanged(name)
        }

        override fun onVolumeChanged(level: Int) {
            super.onVolumeChanged(level)
        }

        override fun onSourceChanged(source: String?) {
            super.onSourceChanged(source)
        }

        override fun onArtistChanged(artist: String?) {
            super.onArtistChanged(artist)
        }

        override fun onAlbumChanged(album: String?) {
            super.onAlbumChanged(album)
        }

        override fun onSongChanged(song: String?) {
            super.onSongChanged(song)
        }

        override fun onDurationChanged(duration: Long?) {
            super.onDurationChanged(duration)
        }

        override fun onPositionChanged(position: Long?) {
            super.onPositionChanged(position)
        }
    }

    /**
     * Cached values are read first so the screen has data before any device reply. The listener is
     * added before the screen display info request is launched.
     */
    init {
        DebugLog.debug("TimeDateViewModel", "init start...")
        updateTimeSync()
        updateDabSupport()
        device?.addListener(listener)
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            // device is a val, so after the safe call it is smart-cast to non-null and
            // getDeviceKind can be called on it directly.
            device?.reqScreenDisplayInfo(device.getDeviceKind())
        }
        DebugLog.debug("TimeDateViewModel", "init end...")
    }


    /**
     * Single entry point for UI actions; the when covers every ViewEvent subtype, so a new subtype
     * needs its own branch here.
     */
    fun handleEvent(event: ViewEvent) {
        DebugLog.info("TimeDateViewModel","handEvent($event)")
        when (event) {
            is ViewEvent.SetTimeSync -> { applyTimeSync(event.timeSync) }
        }
    }

    /**
     * Sends the chosen mode to the device but does not write timeSyncState itself; the screen
     * shows the new mode only after updateTimeSync runs again, for example from onConnected.
     */
    private fun applyTimeSync(timeSync: TimeSync) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            // Read from the system setting at send time, so a phone set to 24-hour time sends
            // Hour24 along with whatever sync mode was chosen.
            val timeFormat = if (DateFormat.is24HourFormat(Utils.getApp())) {
                ScreenDisplayInfo.TimeFormat.Hour24
            } else {
                ScreenDisplayInfo.TimeFormat.Hour12
            }

            // Maps the screen's enum onto the device's enum, for example AutoSyncWithMobileDevice
            // becomes MobilePhone; UnKnow falls to the else branch and becomes null.
            val screenDisplayInfoTimeSync = when (timeSync) {
                TimeSync.AutoSyncWithDAB -> {
                    ScreenDisplayInfo.TimeSync.DAB
                }

                TimeSync.AutoSyncWithMobileDevice -> {
                    ScreenDisplayInfo.TimeSync.MobilePhone
                }

                TimeSync.NoAutoSync ->  {
                    ScreenDisplayInfo.TimeSync.NoAutoSync
                }

                else -> null
            }

            DebugLog.debug("TimeDateViewModel", "screenDisplayInfoTimeSync is $screenDisplayInfoTimeSync")

            // A null mapping (UnKnow) ends the coroutine here, so no command reaches the device.
            val sync = screenDisplayInfoTimeSync ?: return@launch
            // Both fields are set on a fresh ScreenDisplayInfo, so each time sync command also
            // carries the current time format.
            val displayInfo = ScreenDisplayInfo().apply {
                this.timeSync = sync
                this.timeFormat = timeFormat
            }
            // With a null device the safe call skips the send, and the selection is silently
            // dropped.
            device?.updateScreenDisplayInfo(device.getDeviceKind(), displayInfo, ScreenDisplayInfo.Command.TimeSync)
        }
    }

    /**
     * hasDabRadio is true only when the radio feature is exactly FMDAB; a null device, a missing
     * feature or any other radio value gives false.
     */
    private fun updateDabSupport() {
        val radioSupport = device?.getCalvoLinDevFeat()?.getRadio()
        hasDabRadio.value = radioSupport == CalvoLinDevFeat.SupportRadio.FMDAB
    }

    /**
     * Reverse of the mapping in applyTimeSync: a device reporting DAB becomes AutoSyncWithDAB, and
     * null info or an unmapped value becomes UnKnow.
     */
    private fun updateTimeSync() {
        val screenDisplayInfoTimeSync = device?.getScreenDisplayInfo()?.timeSync
        val timeSync = when(screenDisplayInfoTimeSync) {
            ScreenDisplayInfo.TimeSync.DAB -> {
                TimeSync.AutoSyncWithDAB
            }
            ScreenDisplayInfo.TimeSync.MobilePhone -> {
                TimeSync.AutoSyncWithMobileDevice
            }
            ScreenDisplayInfo.TimeSync.NoAutoSync -> {
                TimeSync.NoAutoSync
            }
            else -> {
                TimeSync.UnKnow }
        }
        timeSyncState.value = timeSync
    }

    /**
     * Removing the listener stops the device from calling back into this view model once it is
     * cleared; coroutines in viewModelScope are cancelled by the framework.
     */
    override fun onCleared() {
        super.onCleared()
        device?.removeListener(listener)
        DebugLog.debug("TimeDateViewModel", "onCleared")
    }

    companion object
}
