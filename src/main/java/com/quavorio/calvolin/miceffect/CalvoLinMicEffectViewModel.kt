/*
 * Keeps a mic effect screen in step with one CalvoLinDevice by filling two LiveData, one for the
 * effect levels and one for the mic list. start first shows a placeholder mic. It then takes the
 * wireless mic and karaoke EQ info from the device's cached fields, or fetches them with a
 * timeout, and publishes both. After that, deviceListener pushes each device change into the same
 * LiveData. The four setters only send commands, so new levels come back through
 * onKaraokeMicEqChanged.
 */
package com.quavorio.calvolin.miceffect

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.battery.BatteryInfo2
import app.device.listener.CalvoLinListener
import app.ids.ResMipmap
import com.quavorio.MicEffectAdapter.MicInfo
import com.quavorio.command.calvolin.gatt.mic.KaraokeMicEQInfo
import com.quavorio.command.calvolin.gatt.mic.KaraokeTypeEnum
import com.quavorio.command.calvolin.gatt.mic.WirelessMicInfo
import com.quavorio.connect.syncGetMicInfoWithTimeout
import com.quavorio.connect.syncGetKaraokeInfoWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import com.quavorio.miceffect.MicEffectUiState
import com.quavorio.miceffect.MicEffectViewModelApi
import com.quavorio.miceffect.MicState
import kotlinx.coroutines.launch

/**
 * Holds the mic effect levels and the mic list for one CalvoLinDevice as LiveData. setDevice must
 * run before fetchData or any setter, because device is lateinit and would throw on first access.
 */
class CalvoLinMicEffectViewModel : ViewModel(), MicEffectViewModelApi {

    private lateinit var device: CalvoLinDevice

    override fun onCleared() {
        super.onCleared();
        // Detaches the same deviceListener instance that setDevice attached.
        device.removeListener(deviceListener)
    }

    override fun setDevice(device: Any) {
        // Throws ClassCastException for anything but a CalvoLinDevice.
        this.device = device as CalvoLinDevice
        this.device.addListener(deviceListener)
    }

    /**
     * A single listener object, so the reference passed to addListener is the one later passed to
     * removeListener.
     */
    private val deviceListener = object : CalvoLinListener {

        override fun onWirelessMicChanged(wirelessMicInfo: WirelessMicInfo) {
            super.onWirelessMicChanged(wirelessMicInfo)
            Log.d(TAG, "onMicInfoUpdate: wirelessMicInfo: $wirelessMicInfo")
            // viewModelScope runs on the main dispatcher, so LiveData.value may be set here even
            // if the device calls back on another thread.
            viewModelScope.launch {
                // The !! holds because micEffectState starts non-null and is only ever assigned
                // non-null states. enable becomes false only when micConnectStatus equals
                // MIC_ALL_PLUG_OUT.stateVal; any other status enables the controls.
                micEffectState.value = micEffectState.value!!.copy(
                    enable = wirelessMicInfo.micConnectStatus != MicState.MIC_ALL_PLUG_OUT.stateVal
                )
                val micList = createMicItems(wirelessMicInfo)
                this@CalvoLinMicEffectViewModel.micList.value = micList
                Log.d(TAG, "onMicInfoUpdate: ${this@CalvoLinMicEffectViewModel.micList.value}") }
        }

        override fun onKaraokeMicEqChanged(karaokeMicEQInfo: KaraokeMicEQInfo) {
            super.onKaraokeMicEqChanged(karaokeMicEQInfo)
            Log.d(TAG, "onKaraokeUpdate: $karaokeMicEQInfo")
            viewModelScope.launch {
                // copy keeps enable and the third field and replaces only the four levels.
                micEffectState.value = micEffectState.value!!.copy(
                    volume = karaokeMicEQInfo.karaokeVolumeLevel,
                    bassLevel = karaokeMicEQInfo.karaokeBassLevel,
                    trebleLevel = karaokeMicEQInfo.karaokeTrebleLevel,
                    echoLevel = karaokeMicEQInfo.karaokeEchoLevel
                )
            }
        }
    }

    companion object {
        private const val TAG: String = "CalvoLinMicEffectViewModel"
    }

    /**
     * Positional defaults: disabled, volume 16, third field false, and bass, treble and echo at 6.
     * These show until start or a callback replaces them.
     */
    private val micEffectState =
        MutableLiveData(MicEffectUiState(false, 16, false, 6, 6, 6))

    /**
     * Both public properties return the private MutableLiveData objects themselves, so observers
     * see every later assignment.
     */
    override val uiState: MutableLiveData<MicEffectUiState> get() = micEffectState

    private val micList = MutableLiveData<List<MicInfo>>(listOf())
    override val deviceList: MutableLiveData<List<MicInfo>> get() = micList

    override fun start() {
        viewModelScope.launch {
            try {
                // Show a placeholder mic until the device info has been read
                val mockMicList = ArrayList<MicInfo>()
                mockMicList.add(
                    MicInfo(
                        BatteryInfo2(),
                        ResMipmap.ic_mic_legacy
                    )
                )
                micList.value = mockMicList
                // The cached value is used when present. Otherwise the fetch is expected to fill
                // device.wirelessMicInfo, which is read again afterwards.
                var wirelessMicInfo = device.wirelessMicInfo
                if (wirelessMicInfo == null) {
                    val syncGetMicInfoWithTimeout = device.syncGetMicInfoWithTimeout(TAG, device.getDeviceKind())
                    // A failed or timed-out fetch is only logged. The code then falls back to a
                    // default WirelessMicInfo, so the UI state is still built.
                    if (!syncGetMicInfoWithTimeout) {
                        DebugLog.debug(TAG, "fetchData syncGetMicInfoWithTimeout fail")
                    }
                    wirelessMicInfo = device.wirelessMicInfo ?: WirelessMicInfo()
                }

                // Same cache-then-fetch pattern as for the mic info, with KaraokeMicEQInfo() as
                // the fallback.
                var karaokeMicEQInfo = device.karaokeMicEq
                if (karaokeMicEQInfo == null){
                    val syncGetKaraokeInfoWithTimeout = device.syncGetKaraokeInfoWithTimeout(TAG, device.getDeviceKind())
                    if (!syncGetKaraokeInfoWithTimeout) {
                        DebugLog.debug(TAG, "fetchData syncGetKaraokeInfoWithTimeout fail")
                    }
                    karaokeMicEQInfo = device.karaokeMicEq ?: KaraokeMicEQInfo()
                }

                // Builds a fresh state rather than a copy, so the third field is reset to false
                // here.
                micEffectState.value = MicEffectUiState(
                    wirelessMicInfo.micConnectStatus != MicState.MIC_ALL_PLUG_OUT.stateVal,
                    karaokeMicEQInfo.karaokeVolumeLevel,
                    false,
                    karaokeMicEQInfo.karaokeBassLevel,
                    karaokeMicEQInfo.karaokeTrebleLevel,
                    karaokeMicEQInfo.karaokeEchoLevel
                )
                val micListStamp = createMicItems(wirelessMicInfo)
                micList.value = micListStamp
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * micEffectState is not changed here; it changes only when onKaraokeMicEqChanged reports the new
     * levels.
     */
    override fun setVolume(vol: Int) {
        DebugLog.debug(TAG, "setVolume: $vol}")
        // Each setter passes the device kind along with the karaoke type, and the value goes to
        // the device unchanged.
        device.setKaraoke(device.getDeviceKind(), KaraokeTypeEnum.VOLUME, vol)
    }

    override fun setTrebleLevel(level: Int) {
        DebugLog.debug(TAG, "setTreble: $level}")
        device.setKaraoke(device.getDeviceKind(), KaraokeTypeEnum.TREBLE, level)
    }

    override fun setBassLevel(level: Int) {
        DebugLog.debug(TAG, "setBass: $level}")
        device.setKaraoke(device.getDeviceKind(), KaraokeTypeEnum.BASS, level)
    }

    override fun setEchoLevel(level: Int) {
        DebugLog.debug(TAG, "setEcho: $level}")
        device.setKaraoke(device.getDeviceKind(), KaraokeTypeEnum.ECHO, level)
    }

    // Battery state is only reported by mics of generation 3 and later
    private fun createMicItems(data: WirelessMicInfo?): java.util.ArrayList<MicInfo> {
        val micList = java.util.ArrayList<MicInfo>()
        // A slot counts only when its generation is non-null and non-zero. For example, gen 2
        // gives the legacy icon with BatteryInfo2(false, null). Gen 3 with a charging battery
        // gives the gen3 icon with isCharging true and that battery level.
        val mic1 = if (data?.mic1GenVersion != null && data.mic1GenVersion != 0) {
            val batteryInfo = if (data.mic1GenVersion >= 3) data.mic1batteryInfo else null
            val mic1charge =
                batteryInfo != null && batteryInfo.isCharging
            MicInfo(BatteryInfo2(mic1charge, batteryInfo?.batteryLevel), if (data.mic1GenVersion < 3) {
                ResMipmap.ic_mic_legacy
            } else ResMipmap.ic_mic_gen3)
        } else null

        if (null != mic1) micList.add(mic1)

        // Slot 2 follows the same rules and is always added after slot 1.
        val mic2 = if (data?.mic2GenVersion != null && data.mic2GenVersion != 0) {
            val batteryInfo = if (data.mic2GenVersion >= 3) data.mic2batteryInfo else null
            val mic2charge =
                batteryInfo != null && batteryInfo.isCharging
            MicInfo(BatteryInfo2(mic2charge, batteryInfo?.batteryLevel), if (data.mic2GenVersion < 3) {
                ResMipmap.ic_mic_legacy
            } else ResMipmap.ic_mic_gen3)
        } else null

        if (null != mic2) micList.add(mic2)

        // When neither slot is present, one legacy placeholder is added, so the list returned is
        // never empty.
        if (micList.isEmpty())
        {
            micList.add(MicInfo(BatteryInfo2(), ResMipmap.ic_mic_legacy))
        }
        return micList
    }
}
