package com.quavorio.webview.models.luxury

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import com.quavorio.v5protocol.bean.devinfofeat.V5MoodSound
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupTypeEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5PlaytimeBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5RGBColorLooping
import com.quavorio.v5protocol.bean.devinfofeat.V5SongName
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.DeviceRoleInfo
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.quavorio.webview.models.protocol.HybridV5Helper
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.d1_2
import kotlinx.coroutines.launch
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import app.util.DrawableTextUtils

class LuxuryV5HybridViewModel : DCHybridViewModelDelegate<
    Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, LuxuryV5DeviceInfo
>() {

    private var connectionStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?
    private var device: LuxuryV5DeviceInfo
    private val activityRef: WeakReference<DeviceControlHybridActivity>
    private val discoverListener: DiscoverListener
    private val stateUpdates: d1_2<LuxuryStateUpdate>
    private val firmwareVersionFlow: d1_2<V5FirmwareVersion>

    // Built on first use, so the device uuid is read then, and an empty string stands in when it
    // is null. The lambda reads webBridge on every call, so the helper always sees the current
    // bridge.
    private val hybridV5Helper by lazy {
        HybridV5Helper(selectedDevice.uuid ?: "", viewModelScope) { webBridge }
    }

    companion object {
        private const val TAG = "LuxuryV5HybridViewModel"
    }

    private data class SetBedsideLampTemperature(
        var temperature: Int,
        var hexColor: String?
    )

    private fun openProductSupport(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit,
        jObj: JsonObject?
    ) {
        /**
         * A missing or non-string "pId" is not rejected here. The lookup just runs with whatever
         * value is read.
         */
        val pidFromJS = jObj?.get("pId")?.asString
        DebugLog2.debug(TAG) { "handleEnterProductSupport() pId:${pidFromJS}" }
        val config = ProductConfigHelper.getModelConfig(pidFromJS)
        val url = config?.url?.urlSupport
        if (url != null) {
            DebugLog2.debug(TAG) { "handleEnterProductSupport pid: $pidFromJS, \nurls: $url" }
            val title = DrawableTextUtils.getString("harmanbar_jbl_Product_Support")
            openLinkInAppWebView(activity, url, title)
            // Result codes: "0" means the page was opened, and "1" means no support URL is
            // configured for the pId.
            callback("0", null, null)
        } else {
            callback("1", null, "Product support URL not found for pId: $pidFromJS")
        }
    }

    private fun openQuickStartGuide(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit,
        pidFromJS: String?
    ) {
        DebugLog.debug(TAG, "handleEnterQSG()")
        // A null pId skips the config lookup and is treated as having no URL.
        val config = pidFromJS?.let { ProductConfigHelper.getModelConfig(it) }
        val url = config?.url?.urlQsg
        if (url != null) {
            DebugLog.debug(TAG, "launchQsg pid: $pidFromJS, \nurls: $url")
            val title = DrawableTextUtils.getString("jbl_Quick_Start_Guide")
            openLinkInAppWebView(activity, url, title)
            callback("0", null, null)
        }
    }

    private fun onMoodSoundChanged(moodSound: V5MoodSound) {
        // The incoming value is only logged. Device info is rebuilt from selectedDevice, so the
        // web page gets a full snapshot rather than this single field. The work runs on the main
        // dispatcher before it touches the bridge.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "onMoodSoundChanged collect: $moodSound")
            notifyDeviceInfo(deviceInfoMapper.toDeviceInfo(selectedDevice))
        }
    }
    
    private fun onPartyGroupType(type: V5PartyGroupType) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Only an BravonixParty group reports false here; every other group type reports true.
            notifyDeviceRole(DeviceRoleInfo(type.type != V5PartyGroupTypeEnum.BravonixParty))
            notifyDeviceInfo(deviceInfoMapper.toDeviceInfo(selectedDevice))
        }
    }
    
    private fun onPlayTimeBoost(playTimeBoost: V5PlaytimeBoost) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The store is updated before it is serialised, so the event carries the new value.
            store.playTimeBoostInfo.value = playTimeBoost.isOn
            DebugLog.info(
                "Robin",
                "getPlayTimeBoost() >>> passback: ${selectedDevice.isPlayTimeBoostOn}"
            )
            webBridge?.onJsonEvent(
                "playtimeboostInfo",
                Tools.toJsonObject(store.playTimeBoostInfo)
            )
        }
    }
    
    private fun onRGBCustomColorChanged(customColor: V5RGBColorLooping) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "rgbCustomColor collect: $customColor")
            notifyDeviceInfo(deviceInfoMapper.toDeviceInfo(selectedDevice))
        }
    }
    
    private fun handleGetMoodSoundInfo(callback: (String, String?, Any?) -> Unit) {
        // No dispatcher is given, so this runs on viewModelScope's default main dispatcher.
        viewModelScope.launch {
            DebugLog.debug(TAG, "handleGetMoodSoundInfo() >>> fetching mood sound info")
            try {
                val currentMoodSound = MoodSoundPlayer.currentMoodSound
                webBridge?.onJsonEvent("notifyMoodSoundChanged", Tools.toJsonObject(currentMoodSound))
                callback("0", null, null)
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(TAG,
                    "handleGetMoodSoundInfo() >>> error: ${e.message}", e
                )
                // Errors are reported as "-1" along with the exception message.
                callback("-1", "Error getting mood sound info: ${e.message}", null)
            }
        }
    }
    
    private fun onSongNameChanged(songName: V5SongName) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "songName collect: $songName")
            // The song name itself is not forwarded. Play info for the current session is fetched
            // again.
            fetchPlayInfoForCurrentSession()
        }
    }
    
    private fun onSunsetModeChanged(sunsetMode: V5LightingSunsetMode) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "sunsetMode collect: $sunsetMode")
            notifyDeviceInfo(deviceInfoMapper.toDeviceInfo(selectedDevice))
        }
    }
    
    private fun handleGetPlayInfo(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            try {
                DebugLog.debug(TAG, "handleGetPlayInfo() >>> fetching play info")
                
                val isMoodSoundSessionActive = isMoodSoundActive()
                
                // A mood sound session takes priority over the normal session. Within it, the
                // current sound's id is used if there is one, and the stored state is used if not.
                if (isMoodSoundSessionActive) {
                    DebugLog.debug(TAG, "handleGetPlayInfo() >>> mood sound session is active, updating player info")
                    val currentMoodSound = MoodSoundPlayer.currentMoodSound
                    if (currentMoodSound != null) {
                        updatePlayInfoForMoodSound(currentMoodSound.id)
                    } else {
                        callNotifyPlayInfoFromState()
                    }
                } else {
                    fetchPlayInfoForCurrentSession()
                }
                
                // Success is reported once the update has been dispatched. Any exception thrown
                // before this point is reported as "-1" with its message instead.
                callback("0", null, null)
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(TAG, "handleGetPlayInfo() >>> error: ${e.message}", e)
                callback("-1", "Error getting play info: ${e.message}", null)
            }
        }
    }
}
