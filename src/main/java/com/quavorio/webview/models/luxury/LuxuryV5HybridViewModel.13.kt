package com.quavorio.webview.models.luxury

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.player.HomeBTV5PlayerViewModel
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftSerialNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5LightBrightness
import com.quavorio.v5protocol.bean.devinfofeat.V5LightColorPresets
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.notifySuccess
import com.quavorio.webview.models.protocol.HybridV5Helper
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.thread.AppDispatchers
import app.util3.VersionUtils

class LuxuryV5HybridViewModel(
    private val activityRef: WeakReference<DeviceControlHybridActivity>
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, LuxuryV5DeviceInfo>() {
    /**
     * Every callback is tagged with the uuid of _deviceInfo, which is null until _deviceInfo is
     * assigned.
     */
    private val _bridge: DiscoverListener = object : DiscoverListener {
        override fun notifyDeviceChanged(msg: String?, device: Any?) {
            hybridCallback.notifyCallback(_deviceInfo?.uuid, msg, device)
        }

        override fun notifyDeviceInfo(info: Any?) {
            hybridCallback.notifyInfoCallback(_deviceInfo?.uuid, info)
        }

        override fun notifyDeviceInfo2(info: Any?) {
            hybridCallback.notifyDeviceInfo2(_deviceInfo?.uuid, info)
        }

        override fun notifyConnectionChanged(
            code: String?,
            connectionStatus: EnumConnectionStatus?,
            args: Any?
        ) {
            hybridCallback.notifyConnectionChanged(_deviceInfo?.uuid, code, connectionStatus, args)
        }
    }
    /**
     * Built once on first read. If the context is null at that moment the cached list stays empty
     * for the life of this object. When filled, the first entry starts active and the second
     * inactive.
     */
    private val _eqInfoLazy = lazy {
        val context = super.getContext()
        val list = mutableListOf<V5EqInfo>()
        if (context != null) {
            val eqInfo = V5EqInfo.EQUALISER_NONE_ATELIER.getV5EqInfoByAppLanguage(context)
            eqInfo.isActive = true
            list.add(eqInfo)

            val eqInfo1 = V5EqInfo.EQUALISER_DAVIO_ATELIER.getV5EqInfoByAppLanguage(context)
            eqInfo1.isActive = false
            list.add(eqInfo1)
        }
        return@lazy list
    }

    private val _uiEventFlow = MutableSharedFlow<LuxuryUiEvent>()
    /**
     * No replay or buffer, so an emitted version is not kept for later collectors; tryEmit's
     * result is ignored at the call site.
     */
    private val _firmwareSpInter = MutableSharedFlow<V5FirmwareVersion?>()

    private val _bannerCallback by lazy {
        object : (String, String?, Any?) -> Unit {
            override fun invoke(p1: String, p2: String?, p3: Any?) {
                notifyCallback(p1, p2, p3)
            }
        }
    }
    /**
     * Created on first use and bound to the selectedDevice value at that moment.
     */
    private val _hybridV5HelperLazy = lazy { HybridV5Helper(selectedDevice, _bridge, _bannerCallback) }

    private val _lightingInfoState = HybridJsState()

    private var _initConnectionStatusCb: ((EnumConnectionStatus, BaseGattSession<*, *, *>?) -> Unit)?  = null
    private var _deviceInfo: LuxuryV5DeviceInfo? = null

    private var _protocolV5EQ: V5EqInfo? = null


    private fun onFirmwareVersion(firmwareVersion: V5FirmwareVersion) {
        DebugLog.debug(TAG) { "onFirmwareVersion firmwareVersionFlow tryEmit" }
        _firmwareSpInter.tryEmit(firmwareVersion)
    }

    /**
     * The player is stopped and state cleared before success is reported, so the page sees success
     * only after the reset.
     */
    private fun resetMoodAndCastState(hybridJsBridge: (code: String, message: String?, data: Any?) -> Unit) {
        MoodSoundPlayer.stop()
        _lightingInfoState.setMoodSoundState(false)
        HomeBTV5PlayerViewModel.reset()
        hybridJsBridge.notifySuccess()
    }

    private fun getEqInfoList(): List<V5EqInfo> {
        return _eqInfoLazy.value
    }

    /**
     * With group OTA the lower of the two versions is the target: when compareVersions reports
     * main greater than secondary (positive result), secondary is returned, otherwise main, so
     * ties pick main. A blank side falls back to the other, and both blank gives null. Without
     * group OTA, main is returned even if blank.
     */
    private fun selectTargetFirmware(
        isSupportGroupOTA: Boolean,
        mainFwVersion: String?,
        secondaryFwVersion: String?
    ): String? {

        DebugLog.debug(TAG) { "targetFw() >>> isSupportGroupOTA: $isSupportGroupOTA, mainFwVersion: $mainFwVersion, secondaryFwVersion: $secondaryFwVersion" }
        return when {
            isSupportGroupOTA -> {
                when {
                    mainFwVersion.isNullOrBlank() && secondaryFwVersion.isNullOrBlank() -> null
                    mainFwVersion.isNullOrBlank() -> secondaryFwVersion
                    !secondaryFwVersion.isNullOrBlank() -> {
                        val compareRes = VersionUtils.compareVersions(mainFwVersion, secondaryFwVersion)
                        if (compareRes > 0) secondaryFwVersion else mainFwVersion
                    }
                    else -> mainFwVersion
                }
            }
            else -> mainFwVersion // 返回主设备的固件版本
        }
    }

    private fun onLeftDeviceBatteryStatus(leftDeviceBattery: V5LeftDeviceBatteryStatus) {
        // Base-class handling runs on the IO dispatcher, off the caller's thread.
        viewModelScope.launch(AppDispatchers.io()) {
            super.onLeftDeviceBattery(leftDeviceBattery)
        }
    }

    private fun getHybridV5Helper(): HybridV5Helper {
        return _hybridV5HelperLazy.value
    }

    private fun onLeftSerialNumber(leftSerialNumber: V5LeftSerialNumber) {
        viewModelScope.launch(AppDispatchers.io()) {
            notifyDeviceInfo2(getFeatureState(this@LuxuryV5HybridViewModel).createDeviceInfo(selectedDevice))
        }
    }

    /**
     * The luxury state is cleared right after the write call, without checking whether the device
     * accepted it.
     */
    private fun turnOffSunSetMode() {
        viewModelScope.launch {
            // Turn off sunset mode by setting OFF status
            val v5SunsetMode = V5LightingSunsetMode(
                status = V5LightingSunsetMode.Status.OFF,  // OFF
                colorArray = null,
                timeArray = null
            )
            selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(v5SunsetMode), selectedDevice.isBtBusy())

            // Update state
            getLuxuryState(this@LuxuryV5HybridViewModel).sunsetModeInfoState.setSunsetModeEnabled(false)
            getLuxuryState(this@LuxuryV5HybridViewModel).sunsetModeInfoState.setSunset(null)
            refreshLightingInfo(this@LuxuryV5HybridViewModel)
        }
    }

    private fun onLightBrightness(lightBrightness: V5LightBrightness) {
        viewModelScope.launch(AppDispatchers.io()) {
            super.onLightBrightness(lightBrightness)
        }
    }

    // Turns off sunset mode after a lighting control change and reports success to the JS bridge
    private fun turnOffSunSetMode(
        lightControlInfo: JsonObject,
        hybridJsBridge: (code: String, message: String?, data: Any?) -> Unit
    ) {
        viewModelScope.launch {
            // Turn off sunset mode when light control changes
            DebugLog2.debug(TAG, "setLightControlInfo() >>> turning off sunset mode due to lighting control change")
            // The no-argument overload launches its own coroutine and returns at once, so the
            // success code below is sent before the sunset write and state reset have run.
            turnOffSunSetMode()
            hybridJsBridge("0", null, null)
        }
    }

    /**
     * The catch also covers the state updates that follow the success callback, so an exception
     * there reports "-1" after "0" was already sent.
     */
    private fun handleCancelSunsetMode(hybridJsBridge: (code: String, message: String?, data: Any?) -> Unit) {
        viewModelScope.launch {
            try {
                DebugLog2.debug(TAG, "handleCancelSunsetMode() >>> cancelling sunset mode")

                // 关闭日出日落模式
                val v5SunsetMode = V5LightingSunsetMode(
                    status = V5LightingSunsetMode.Status.OFF, // OFF
                    colorArray = null,
                    timeArray = null
                )
                selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(v5SunsetMode), selectedDevice.isBtBusy())

                DebugLog2.debug(TAG, "handleCancelSunsetMode() >>> sunset mode cancelled successfully")
                // Success is reported once the write call returns, before the luxury state is
                // cleared and lighting info refreshed.
                hybridJsBridge("0", null, null)

                // 更新状态
                getLuxuryState(this@LuxuryV5HybridViewModel).sunsetModeInfoState.setSunsetModeEnabled(false)
                getLuxuryState(this@LuxuryV5HybridViewModel).sunsetModeInfoState.setSunset(null)
                refreshLightingInfo(this@LuxuryV5HybridViewModel)
            } catch (e: Exception) {
                DebugLog2.errorWithThrowable(TAG, "handleCancelSunsetMode() >>> error: ${e.message}", e)
                hybridJsBridge("-1", "Error cancelling sunset mode: ${e.message}", null)
            }
        }
    }

    private fun onLightColorPresets(lightColorPresets: V5LightColorPresets) {
        viewModelScope.launch(AppDispatchers.io()) {
            super.onLightColorPresets(lightColorPresets)
        }
    }

    /**
     * Power is written with transition false, then local state is marked on and "0" is reported to
     * the bridge.
     */
    private fun turnOnLightState(lightControlInfo: JsonObject, hybridJsBridge: (code: String, message: String?, data: Any?) -> Unit) {
        viewModelScope.launch {
            DebugLog2.debug(TAG, "turnOnLightState() >>> turning on light state due to lighting control change")
            val lightingStatus = V5LightingStatus(
                power = true,   // True - ON
                transition = false
            )
            selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(lightingStatus), selectedDevice.isBtBusy())
            getLuxuryState(this@LuxuryV5HybridViewModel).lightControlInfoState.setOn(true)
            hybridJsBridge("0", null, null)
        }
    }

    /**
     * Equality and hash use both temperature and hexColor; since both are var, changing one after
     * storing the object in a hash-based collection breaks lookups.
     */
    private class SetBedsideLampTemperature(var temperature: Int, var hexColor: String?) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SetBedsideLampTemperature) return false

            if (temperature != other.temperature) return false
            if (hexColor != other.hexColor) return false

            return true
        }

        override fun hashCode(): Int {
            var result = temperature.hashCode()
            result = 31 * result + (hexColor?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SetBedsideLampTemperature(temperature=$temperature, hexColor=$hexColor)"
        }
    }

    companion object {
        private const val TAG = "LuxuryV5HybridViewModel"
    }
}
