package com.quavorio.webview.models

import android.util.Base64
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.isBassBoostReady
import com.quavorio.connect.isSunsetSupported
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.ota.v5portable.V5PortableOtaActivity
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantBroadcasterEnable
import com.quavorio.v5protocol.bean.devinfofeat.V5BravonixAssistantInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import com.quavorio.webview.BassBoost
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.DeviceRoleInfo
import com.quavorio.webview.MoodSoundHelper
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundStateManager
import com.galsaza.view.pagesdevcenter.devicesetting.QuickStartGuideWebActivity
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

// View model behind the hybrid (web) control page of a portable V5 speaker.
class PortableV5HybridViewModel : DCHybridViewModelDelegate<
    Any,
    Any,
    AbstractBTDeviceInfo,
    GeneralRole,
    GeneralRole,
    AbstractBTDeviceInfo,
    PortableV5Device
>() {
    //region Properties

    private lateinit var activityRef: WeakReference<DeviceControlHybridActivity>
    private lateinit var bridge2: DiscoverListener
    private lateinit var moodSoundController: PortableV5JsState
    private var device: PortableV5Device? = null
    private val sessionId: Int = 0

    private var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null
    private var active = true
    private var remoteUpdateModel: RemoteUpdateModel? = null
    private val startTime: Long = 0L

    //endregion

    companion object {
        private const val TAG = "PortableV5HybridViewModel"
    }

    private fun isMoodSoundActive(): Boolean {
        val status = moodSoundController.getPlayInfoState()
        return status.isActive() ||
                moodSoundController.getMoodSoundState() ||
                MoodSoundPlayer.isPlaying() ||
                MoodSoundPlayer.currentMoodSound != null
    }

    private fun onSunsetModeChanged(sunsetMode: V5LightingSunsetMode) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "changed the Sunset Mode: $sunsetMode")
            moodSoundController.setSunsetMode(sunsetMode)

            // OFF and UNKNOWN are treated alike. Playback is stopped only if the controller still
            // marks mood sound as on.
            when (sunsetMode) {
                V5LightingSunsetMode.OFF, V5LightingSunsetMode.UNKNOWN -> {
                    if (moodSoundController.getMoodSoundState()) {
                        val deviceAddress = BeanMap.run { getSafeSelectedDevice()?.getSafeDeviceAddress() }
                        // The pattern cached for the selected device's address takes priority. The
                        // controller's sunset pattern is used only when there is no selected
                        // device address.
                        val pattern = if (deviceAddress != null) {
                            MoodSoundStateManager.loadMoodSoundState(deviceAddress).currentPattern
                        } else {
                            moodSoundController.getSunsetPattern() 
                        }
                        moodSoundController.notifyStopMoodSound(pattern.toString())
                        moodSoundController.setMoodSoundState(false)
                    }
                }
                V5LightingSunsetMode.ON -> {
                    // Any one of the four sources in isMoodSoundActive counts as active, so a
                    // sound that is already playing is not started again.
                    if (!isMoodSoundActive()) {
                        moodSoundController.notifyStartMoodSound()
                        moodSoundController.setMoodSoundState(true)
                    }
                }
            }
        }
    }

    private fun updateBedSideLampLightingStatus(callback: (String, String?, Any?) -> Unit, isOpened: Boolean) {
        viewModelScope.launch {
            val subDeviceList: JsonArray = if (getSelectedDevice().getGroup() == null ||
                getSelectedDevice().getGroup().getGroupStatus() == null ||
                getSelectedDevice().getGroup().getGroupStatus().members.isNullOrEmpty()
            ) {
                JsonArray()
            } else {
                Tools.toJsonArray(getSelectedDevice().getGroup().getGroupStatus().members.map { it.getMemberId() })
            }

            // Result codes: "-1" means the group has no members, "-2" means more than one member,
            // and "0" means exactly one.
            if (subDeviceList.isEmpty) {
                callback("-1", "getArraySize() -1 bedside lamp", Any())
                return@launch
            } else if (subDeviceList.size() > 1) {
                callback("-2", "getArraySize() >1 bedside lamp", Any())
                return@launch
            }
            callback("0", "", Any())
        }
    }

    // Maps a 0–100 percentage to the device's 0–32 scale with integer division, so 50 gives 16 and
    // 100 gives 32; out-of-range input is clamped first.
    private fun percentToVolume(level: Int): Int = (level.coerceIn(0, 100) * 32) / 100

    // Converts a 0–32 device volume back to a percentage, so 16 gives 50 and 10 gives 31 (1000 /
    // 32 truncated). The two conversions do not round-trip exactly: 10 becomes 31%, which maps
    // back to 9.
    private fun clampVolume(volume: Int): Int {
        val safeVolume = volume.coerceIn(0, 32)
        return (safeVolume * 100) / 32
    }

    private fun onV5BravonixAssistantBroadcasterEnableReceived(
        status: V5BravonixAssistantBroadcasterEnable
    ) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, status.toString())
        }
    }

    private fun updateMoodSoundCacheAfterStart(moodSoundName: String, deviceAddress: String?) {
        val moodSound = MoodSoundHelper.getMoodSoundByName(moodSoundName)
        val moodSoundId = moodSound?.id
        val moodSoundNameFromList = moodSound?.name
        // The cache is written only when the address is known, the name resolves to a list entry,
        // and a current pattern is available. The stored name comes from that list entry, not from
        // the argument.
        if (deviceAddress != null && moodSoundId != null) {
            val patternFromPlugin = MoodSoundStateManager.loadMoodSoundState(deviceAddress).currentPattern
            if (patternFromPlugin != null) {
                MoodSoundStateManager.updateCurrentMoodSound(
                    deviceAddress = deviceAddress, soundId = moodSoundId, soundName = moodSoundNameFromList, pattern = patternFromPlugin
                )
                DebugLog2.debug("PortableV5HybridViewModel") { "updateMoodSoundCacheAfterStart() >>> cached $moodSoundName with pattern $patternFromPlugin" }
            } else {
                DebugLog2.warn("PortableV5HybridViewModel") { "updateMoodSoundCacheAfterStart() >>> currentPattern not available, skipping" }
            }
        } else {
            DebugLog2.warn("PortableV5HybridViewModel") { "updateMoodSoundCacheAfterStart() >>> missing params (deviceAddress=$deviceAddress, soundId=$moodSoundId), skipping" }
        }
    }

    private fun enterOta(activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            DebugLog.debug("PartyOtaChecker", "device FW version : ${getSelectedDevice().getFirmwareVersion()}")
            // The device id must be non-null here, and the update check is allowed only 100 ms.
            val config = PartyOtaCheckerParams(pidHex = getSelectedDevice().getDeviceId()!!, currentVersion = getSelectedDevice().getFirmwareVersion())
            val fw = PartyOtaChecker.hasUpdateWithTimeout(config, 100L)
            if (fw == null) {
                callback("-1", "there is no newest ota", null)
                return@launch
            }
            // The page gets its success reply before the OTA activity opens.
            callback("0", null, null)
            val otaActivityResult = V5PortableOtaActivity.launch(activity = activity, deviceId = getSelectedDevice().getUuid()!!, fw = fw)
            if (otaActivityResult == true) {
                DebugLog.debug(TAG, "enterOta: OTA upgrade successful, resetting jsState")
                // After a successful upgrade, sunset mode and lighting status are requested again,
                // but only on devices that support sunset.
                if (isSunsetSupported(getSelectedDevice())) {
                    DebugLog.debug(TAG, "enterOta: requesting SunsetMode status after OTA")
                    getSelectedDevice().asyncGetDevInfoFeat( arrayOf(V5DevInfoFeatID.LightingSunsetMode, V5DevInfoFeatID.LightingStatus), getSelectedDevice().isBtBusy())
                }
            }
        }
    }

    // Reads the image off the main thread and returns its content Base64-encoded, or null if it cannot be read
    private suspend fun loadMoodSoundImageAsBase64(imagePath: String): String? = withContext(Dispatchers.IO) {
        try {
            val bytes = File(imagePath).readBytes()
            // NO_WRAP keeps the encoded string on a single line with no line breaks.
            Base64.encodeToString(bytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }

    private fun onV5BravonixAssistantInfoReceived(info: V5BravonixAssistantInfo) {
        when (info.status) {
            // Every "selected" state, whether or not it is playing or scanning, reports no MBM
            // support and refreshes the full device info. Any other state asks for the
            // broadcaster-enable status instead.
            V5BravonixAssistantInfo.BravonixStatus.SELECTED_AND_PLAYING,
            V5BravonixAssistantInfo.BravonixStatus.SELECTED_NOT_PLAYING,
            V5BravonixAssistantInfo.BravonixStatus.SCANNING_SELECTED_AND_PLAYING,
            V5BravonixAssistantInfo.BravonixStatus.SCANNING_SELECTED_NOT_PLAYING -> {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    val noDevices = DeviceRoleInfo(isSupportMBM = false)
                    notifyDeviceRole2(noDevices)
                    val allRoleDevicesInfo = BeanMap.toDeviceInfoV5(model = getSelectedDevice())
                    notifyDeviceInfo2(allRoleDevicesInfo)
                }
            }
            else -> {
                getSelectedDevice().asyncGetDevInfoFeat( arrayOf(V5DevInfoFeatID.BravonixAssistantBroadcasterEnable), getSelectedDevice().isBtBusy())
            }
        }
    }

    private fun openUrlInAppWebView(activity: CommonHybridActivity, linkUrl: String, title: String) {
        DebugLog.debug(TAG, "loadingUrlInAppWebView Url: $linkUrl")
        QuickStartGuideWebActivity.open(activity, linkUrl, title)
    }

    private fun parseHexColor(hexColor: String): Triple<Int, Int, Int>? {
        return try {
            // Only one leading "#" is removed. Anything other than six hex digits, such as the
            // shorthand "FFF", gives null. "#FF8000" gives (255, 128, 0), and non-hex digits also
            // give null through the catch.
            val cleanHex = hexColor.removePrefix("#")
            if (cleanHex.length == 6) {
                val r = cleanHex.substring(0, 2).toInt(16)
                val g = cleanHex.substring(2, 4).toInt(16)
                val b = cleanHex.substring(4, 6).toInt(16)
                Triple(r, g, b)
            } else {
                null
            }
        } catch (e: Exception) {
            DebugLog.error(TAG, "parseHexColor() >>> error parsing $hexColor: $e")
            null
        }
    }

    private suspend fun getBassBoostInfo(data: JsonObject, callback: (String, String?, Any?) -> Unit) {
        if (! isBassBoostReady(getSelectedDevice())) {
            callback("-1", "getBassBoostInfo failed", null)
            return
        }
        try {
            getSelectedDevice().asyncGetDevInfoFeat( arrayOf(V5DevInfoFeatID.BassBoost), getSelectedDevice().isBtBusy())
            val device = getSelectedDevice()
            // The reply arrives through the listener, which completes this deferred. The wait is
            // capped at 6 seconds.
            val resultDeferred = CompletableDeferred<IV5Payload>()
            val listener = BassBoostListener(device, resultDeferred)
            val awaitResult = runCatching {
                device.addListener(listener)
                withTimeout(6000L) { resultDeferred.await() }
            }
            // The listener is removed here only when the wait failed or timed out.
            if (awaitResult.isFailure) device.removeListener(listener)
            // A payload of another type makes this cast throw, and the catch below then reports
            // "-1".
            val bassBoost = awaitResult.getOrNull() as V5BassBoost?
            bassBoost?.let { payload ->
                val obj = payload.status == V5BassBoost.Status.ON
                // The device value is 1-based and the page index is 0-based, so a value of 3 is
                // sent as 2. A missing value is sent as 0.
                val index = (payload.value?.value?.minus(1)) ?: 0
                callback("0", null, Tools.toJsonObject(BassBoost(index, obj)))
            }
        } catch (e: Throwable) {
            callback("-1", "getBassBoostInfo failed $e", null)
            return
        }
    }

    private fun notifyBedSideLampStatus(isOn: Boolean) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val deviceName = getSelectedDevice().getDeviceTitle()
            // When the device has no title, "N/A" is sent instead.
            notifyToWeb(PortableSpkNotifyIds.BED_SIDE_LAMP_STATUS, Gson().toJson(BedSideLampStatus(deviceName ?: "N/A", isOn)))
        }
    }
}
