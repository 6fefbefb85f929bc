/*
 * Drives the settings screen for portable devices that speak the V5 protocol. Hooks and setters
 * act only when the device is a PortableV5Device, and each either queries or writes device-info
 * features, passing isBtBusy() so the device picks the transport. Replies arrive later through
 * v5Listener, which is registered in onCreate and removed in onDestroy, and it copies each feature
 * payload into the inherited observable fields. At construction, one combined query reads the
 * feedback tone and backward screen state. Factory reset sends its write on the worker dispatcher,
 * then drops the device from the store and its local cache.
 */
package com.quavorio.product.setting

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.quavorio.command.one.bean.EnumFeedbackToneConfig
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5WriteResponse
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5AutoPowerOff
import com.quavorio.v5protocol.bean.devinfofeat.V5AutoStandby
import com.quavorio.v5protocol.bean.devinfofeat.V5BackwardScreen
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5FactoryReset
import com.quavorio.v5protocol.bean.devinfofeat.V5FeedbackToneStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LEAudioStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableLEAudioStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableFeedbackToneStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5RemotePowerEnableStatus
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.quavorio.webview.MoodSoundPlayer
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.thread.mainDispatcher
import app.thread.workerDispatcher
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser

class PortableV5ProductSettingViewModel(device: BaseDevice<*, *, *, *, *, *>, port: String?) : ProductSettingViewModel(device,port) {

    companion object{
        private const val TAG = "PortableV5PdtSettingVM"
    }

    init{
        DebugLog2.debug(TAG){"PortableV5ProductSettingViewModel init >>> device[${device.getUuid()}] port[$port]"}
        if(device is PortableV5Device){
            // Runs only for PortableV5Device. When loadToneAndBackward returns null (no session)
            // or either slot is null, that value falls back to off or false; for example, a
            // missing GATT session gives feedbackToneConfig from false and backwardScreenEnabled
            // false.
            viewModelScope.launch{
                val pair = loadToneAndBackward()
                feedbackToneConfig.setValue(EnumFeedbackToneConfig.fromBoolean(pair?.first?.isOn?:false))
                backwardScreenEnabled.setValue(pair?.second?.enable?:false)
            }
        }
    }

    // Queries the portable feedback tone (0xC40) and backward screen state over BR/EDR or GATT, null when no session is available
    private suspend fun loadToneAndBackward(): Pair<V5PortableFeedbackToneStatus?, V5BackwardScreen?>?{
        // This cast throws if the device isn't a V5DeviceSession; init calls this function only
        // for a PortableV5Device.
        val session = device as V5DeviceSession<*>
        // While Bluetooth is busy the query goes over the BR/EDR session, otherwise over GATT. A
        // missing session returns null, while a failed query returns Pair(null, null); init treats
        // both the same.
        return if((device as PortableV5Device).isBtBusy()){
            val session = session.getBrEdrSession()?: return null
            return try {
                // The IDs are found by scanning the entries for a payload class, and a missing
                // match makes !! throw inside the try, which ends as Pair(null, null). The order
                // matters, because parseFeatures reads slot 0 as the tone and slot 1 as the
                // backward screen.
                val featureIds = listOf(
                    V5DevInfoFeatID.entries.find { it.payloadClz == V5PortableFeedbackToneStatus::class }!!,
                    V5DevInfoFeatID.entries.find { it.payloadClz == V5BackwardScreen::class }!!
                )

                val queryCommand = FeatureQueryCommand(featureIds)
                val response = session.syncSendCommand(queryCommand, V5DevInfoFeatParser.parser)
                parseFeatures(response)
            }catch (e: Exception){
                DebugLog.error("V5BaseBrEdrSession", "parse 2 device info feature data exception ${V5PortableFeedbackToneStatus::class} , ${V5BackwardScreen::class} , ${e.stackTraceToString()}")
                Pair(null, null)
            }
        }else{
            val session = session.getGattSession()?: return null
            return try {
                // The IDs come from the class-to-ID map here instead of a scan of the entries, in
                // the same tone-then-screen order that parseFeatures relies on.
                val featureIds = listOf(
                    v5ClzDevInfoFeatIDMap[V5PortableFeedbackToneStatus::class]!!,
                    v5ClzDevInfoFeatIDMap[V5BackwardScreen::class]!!
                )
                val queryCommand = FeatureQueryCommand(featureIds)
                val response = session.syncSendCommand(queryCommand, V5DevInfoFeatParser.parser)
                parseFeatures(response)
            }catch (e: Exception){
                DebugLog2.error("V5GattSession"){"parse 2 device info feature data exception ${V5PortableFeedbackToneStatus::class} , ${V5BackwardScreen::class} , ${e.stackTraceToString()}"}
                Pair(null, null)
            }
        }
    }

    private fun parseFeatures(response: V5WriteResponse<*>): Pair<V5PortableFeedbackToneStatus?, V5BackwardScreen?> {
        // A null resp gives Pair(null, null). A non-list resp makes this cast throw, which the
        // caller's catch turns into Pair(null, null). Each slot is cast safely, so a short list or
        // a wrong type nulls only that slot; a list holding just the tone status yields Pair(tone,
        // null).
        val list = response.resp as List<*>? ?: return Pair(null, null)
        return Pair(
            list.getOrNull(0) as? V5PortableFeedbackToneStatus,
            list.getOrNull(1) as? V5BackwardScreen
        )
    }

    override fun onDeviceUpdate() {
        // Writes the inverse of the last reported remote power state, which the listener stores in
        // alexaLoginStatus; with no report yet, null counts as false, so the write is true.
        val commandSwitch =!(alexaLoginStatus.value ?: false)
       setRemotePowerConfig(commandSwitch)
    }

    override fun onDeviceAttach() {
        // commandStatus holds the last AutoStandby state reported to the listener, so this
        // requests the opposite of it.
        val commandSwitch =!(commandStatus.value ?: false)
        setAutoStandbyConfig(commandSwitch)
    }

    override fun onDeviceDetach() {
        // smartModeAvailable mirrors the last reported airTouchStereoOn, so this requests its
        // inverse through the cached party status.
        val commandSwitch =!(smartModeAvailable.value ?: false)
        setAirTouchConfig(commandSwitch)
    }



    override fun onDeviceStart() {
       if(device is PortableV5Device){
           viewModelScope.launch {
               // The PartyStatus reply reaches v5Listener, which caches it with setPartyStatus for
               // later use by setAirTouchConfig.
               device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.PartyStatus), device.isBtBusy())
           }
       }
    }

    override fun onDeviceStop() {
        if(device is PortableV5Device){
            viewModelScope.launch {
                device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.AutoStandby), device.isBtBusy())
            }
        }
    }

    override fun onDeviceReady() {
       if(device is PortableV5Device){
           // Publishes the cached seconds at once so the UI has a value; the AutoPowerOff reply
           // then overwrites both channelIndex and this field.
           autoPowerOffOptionSecs.setValue(device.channelIndex)

           viewModelScope.launch {
               device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.AutoPowerOff), device.isBtBusy())
           }
       }
    }

    override fun onDeviceRefresh() {
        DebugLog2.debug(TAG){"switchLeAudioConfig : isV5PortableLeAudioProcessing set to true ${feedbackToneEnabled.value.toString()}"}
        // The flag is set before the write, and it is set even when the product ID check below
        // fails.
        SettingFlags.enabled = true
        // If the device isn't a PortableV5Device, the safe call skips the whole call, so the hard
        // cast in its arguments is never evaluated. The value written is the inverse of
        // feedbackToneEnabled, which the listener fills from the LE audio status.
        if(Tools.isPortablePid(device.getDeviceId())){
            (device as? PortableV5Device)?.asyncSetDevInfoFeat(arrayOf(V5PortableLEAudioStatus(!(feedbackToneEnabled.value ?: false))), (device as PortableV5Device).isBtBusy())
        }
    }

    override fun onDeviceResume() {
        // A missing BT device counts as not locked, so portableStateNotified becomes true.
        val btInfo = if(device is PortableV5Device) (device as PortableV5Device?)?.getBtDevice()?.isSourceLocked ?: false else false
        portableStateNotified.setValue(!btInfo)
        // The LE audio query is sent directly, without a coroutine, and only for portable product
        // IDs on supported models.
        if(device is PortableV5Device && Tools.isPortablePid(device.getDeviceId()) && device.isSupportedModel) {
            device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.LEAudioStatusForV5Portable), device.isBtBusy())
        }
    }

    override fun onDevicePause() {
        if(device is PortableV5Device){
           viewModelScope.launch {
               device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.RemotePowerEnableStatus), device.isBtBusy())
           }
        }
    }


    fun setAirTouchConfig(isOn: Boolean) {
        if(device is PortableV5Device){
            viewModelScope.launch {
                // Keeps the other fields of the cached party status and changes only
                // airTouchStereoOn. With nothing cached it builds a fresh status; for isOn = true
                // that is V5PartyStatus(false, false, false, false, true).
                val status = getPartyStatus()?.copy(airTouchStereoOn = isOn) ?: V5PartyStatus(false, false, false, false, isOn)
                device.asyncSetDevInfoFeat(arrayOf(status), device.isBtBusy())
            }
        }
    }

    fun setRemotePowerConfig(isOn: Boolean) {
        if(device is PortableV5Device){
            viewModelScope.launch {
                device.asyncSetDevInfoFeat(arrayOf(V5RemotePowerEnableStatus(isOn)), device.isBtBusy())
            }
        }
    }


    fun setAutoStandbyConfig(isOn: Boolean) {
        if(device is PortableV5Device){
            val mode = if(isOn) {V5AutoStandby.Status.ON} else {V5AutoStandby.Status.OFF}
            // Sends a time of 0 in every case. Unlike the other setters, this call is made
            // directly rather than in viewModelScope.
            device.asyncSetDevInfoFeat(arrayOf(V5AutoStandby(mode, 0)), device.isBtBusy())
        }
    }

    override fun setAutoPowerOffTimerSeconds(secs: Int) {
        DebugLog2.debug(TAG){"setAutoPowerOffTimer() >>> Setting auto power off timer to $secs seconds on device"}
        if(device is PortableV5Device){
            // A positive value switches the timer on, and 0 or a negative value sends OFF while
            // still passing secs; 1800 gives (ON, 1800) and 0 gives (OFF, 0).
            val status = if (secs > 0) V5AutoPowerOff.Status.ON else V5AutoPowerOff.Status.OFF
            device.asyncSetDevInfoFeat(arrayOf(V5AutoPowerOff(status, secs)), device.isBtBusy())
            // channelIndex and the observable are updated before any reply arrives. If the device
            // reports otherwise, the AutoPowerOff branch of the listener overwrites them.
            device.channelIndex = secs
            autoPowerOffOptionSecs.setValue(secs)
        }else DebugLog2.debug(TAG){"setAutoPowerOffTimer() >>> Unsupported device type for refreshing auto power off timer"}
    }

    override fun updateAutoPowerOffTimer(secs: Int) {
        // Performs the same write and local update as setAutoPowerOffTimerSeconds, without its
        // logging.
        if(device is PortableV5Device){
            val status = if (secs > 0) V5AutoPowerOff.Status.ON else V5AutoPowerOff.Status.OFF
            device.asyncSetDevInfoFeat(arrayOf(V5AutoPowerOff(status, secs)), device.isBtBusy())
            device.channelIndex = secs
            autoPowerOffOptionSecs.setValue(secs)
        }
    }

    override suspend fun restoreFactory(ctx: Context): Boolean {
        DebugLog2.debug(TAG){"restoreFactory() >>> Attempting to restore factory settings for device[${device.getUuid()}]"}
        // A device of another type returns false before anything is sent, so the store and cache
        // are left untouched.
        if (device !is PortableV5Device) return false

        val result = withContext(workerDispatcher) {
            // Any playing mood sound is stopped on the main dispatcher before the reset is sent,
            // and the work then returns to the worker dispatcher for the write.
            withContext(mainDispatcher) {
                if (MoodSoundPlayer.isPlaying()) {
                    MoodSoundPlayer.stop()
                }
            }
            val resp = device.setDevInfoFeat(
                arrayOf(V5FactoryReset()),
                device.isBtBusy()
            )
            // A null response counts as failure.
            resp?.isSuccess() ?: false
        }
        DebugLog2.debug(TAG){"restoreFactory() >>> result[$result]"}
        // Remove device from device store and clear its local cache
        DeviceStore.remove2(device)
        LocalCacheAdapter.deleteDeviceCache2(device, ctx)
        // The result reflects only the device write; the store and cache removal above runs even
        // when it is false.
        return result
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Only a PortableV5Device gets the listener, though onDestroy removes it from any device
        // type.
        when(val device = device){
            is PortableV5Device -> device.addListener(v5Listener)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        device.removeListener(v5Listener)
    }


    private val v5Listener = object : V5Listener{
        override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
            super.onDevInfo(devInfoMap, isNotify)
            // Each callback launches one coroutine and checks every known feature key, so a map
            // carrying several features updates several fields. A payload of an unexpected type is
            // ignored by the safe casts, and notifications and query replies are handled alike.
            viewModelScope.launch {
                devInfoMap[V5DevInfoFeatID.PartyStatus]?.let { payload ->
                    val status = payload as? V5PartyStatus
                    if (status != null) {
                        DebugLog2.debug(TAG) { "onAirTouchReceived() >>> airTouchStereoOn[${status.airTouchStereoOn}]" }
                        setPartyStatus(status)
                        smartModeAvailable.setValue(status.airTouchStereoOn)
                    }
                }
                devInfoMap[V5DevInfoFeatID.LEAudioStatusForV5Portable]?.let { payload ->
                    val status = payload as? V5LEAudioStatus
                    // This key is read as V5LEAudioStatus, and its enable flag goes into
                    // feedbackToneEnabled, which onDeviceRefresh later inverts. smartModeState is
                    // recomputed from the source lock, and a missing BT device counts as unlocked.
                    if (status != null) {
                        DebugLog2.debug(TAG) { "onLeAudioReceived() >>> isLeAudioReceived[${status.enable}]" }
                        feedbackToneEnabled.setValue(status.enable)
                        val btInfo = if (device is PortableV5Device) device.getBtDevice()?.isSourceLocked ?: false else false
                        smartModeState.setValue(!btInfo)
                    }
                }
                devInfoMap[V5DevInfoFeatID.MicConnectionStatus]?.let { payload ->
                    val status = payload as? V5PortableMicConnectionStatus
                    if (status != null) {
                        DebugLog2.debug(TAG) { "onMicStatusReceived() >>> onMicStatusReceived[${status.enable}]" }
                        // A connected mic sets both smartModeState and portableStateNotified to
                        // false.
                        smartModeState.setValue(!status.enable)
                        portableStateNotified.setValue(!status.enable)
                    }
                }
                devInfoMap[V5DevInfoFeatID.AutoStandby]?.let { payload ->
                    val status = payload as? V5AutoStandby
                    if (status != null) {
                        DebugLog2.debug(TAG) { "onAutoPowerOffReceived() >>> status[${status.status}] timeInSeconds[${status.timeInSeconds}]" }
                        // commandStatus is the value that onDeviceAttach inverts when it writes
                        // AutoStandby.
                        val isActive = status.status == V5AutoStandby.Status.ON
                        commandStatus.setValue(isActive)
                    }
                }
                devInfoMap[V5DevInfoFeatID.AutoPowerOff]?.let { payload ->
                    val status = payload as? V5AutoPowerOff
                    if (status != null) {
                        DebugLog2.debug(TAG) { "onAutoPowerOffTimerV5Received() >>> status[${status.status}] timeInSeconds[${status.timeInSeconds}]" }
                        // OFF is stored as 0 whatever timeInSeconds holds, which matches the
                        // setters where 0 means off; (ON, 600) gives 600 and (OFF, 600) gives 0.
                        val resultSeconds = if (status.status == V5AutoPowerOff.Status.ON) status.timeInSeconds else 0
                        if(device is PortableV5Device) device.channelIndex = resultSeconds
                        autoPowerOffOptionSecs.setValue(resultSeconds)
                    }
                }
                devInfoMap[V5DevInfoFeatID.RemotePowerEnableStatus]?.let { payload ->
                    val status = payload as? V5RemotePowerEnableStatus
                    if (status != null) {
                        DebugLog2.debug(TAG) { "onRemotePowerEnableStatus >>> status[${status.enabled}]" }
                        // This field holds the remote power state that onDeviceUpdate inverts,
                        // despite its name.
                        alexaLoginStatus.setValue(status.enabled)
                    }
                }
                devInfoMap[V5DevInfoFeatID.FeedbackToneStatusForV5Portable]?.let { payload ->
                    val status = payload as? V5PortableFeedbackToneStatus
                    if (status != null) {
                        DebugLog2.debug(TAG) { "onFeedbackToneReceived() FeedbackToneStatusForV5Portable>>> isFeedbackToneOn[${status.isOn}]" }
                        // Both this key and FeedbackToneStatus below feed feedbackToneConfig. When
                        // one map carries both, FeedbackToneStatus is processed last and its value
                        // is the one kept.
                        feedbackToneConfig.setValue(if (status.isOn) EnumFeedbackToneConfig.ON else EnumFeedbackToneConfig.OFF)
                    }
                }
                devInfoMap[V5DevInfoFeatID.FeedbackToneStatus]?.let { payload ->
                    val status = payload as? V5FeedbackToneStatus
                    if (status != null) {
                        DebugLog2.debug(TAG) { "onFeedbackToneReceived() FeedbackToneStatus>>> isFeedbackToneOn[${status.enable}]" }
                        feedbackToneConfig.setValue(if (status.enable) EnumFeedbackToneConfig.ON else EnumFeedbackToneConfig.OFF)
                    }
                }
            }
        }
    }
}
