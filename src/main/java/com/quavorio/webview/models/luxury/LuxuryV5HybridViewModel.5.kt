package com.quavorio.webview.models.luxury

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import ble.bytes.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.isBedsideLampSupported
import com.quavorio.connect.isMoodSoundSupported
import com.quavorio.connect.isSunsetModeSupported
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.report.AnalyticsReportFormatter
import com.quavorio.report.OneCloudReporter
import com.quavorio.v5protocol.V5Identifier
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5IdentifyDevice
import com.quavorio.v5protocol.bean.devinfofeat.V5LightShow
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingEffectReset
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupTypeEnum
import com.quavorio.webview.BassBoost
import com.quavorio.webview.BedsideLampSupport
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.LightShowControl
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundSupport
import com.quavorio.webview.SunsetModeSupport
import com.quavorio.webview.models.DCHybridViewModelDelegate
import app.thread.AppDispatchers
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.d1_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bridges hybrid web page events to V5 feature writes on the selected luxury device, reporting
 * each outcome to a callback as a code string ("0" or "-1"), an optional message and an optional
 * payload.
 */
class LuxuryV5HybridViewModel : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, LuxuryV5DeviceInfo>() {

    private data class SetBedsideLampTemperature(
        val temperature: Int,
        val hexColor: String?
    )

    companion object {
        private const val TAG = "LuxuryV5HybridViewModel"
    }

    private val lampSettings = HybridJsState()
    private lateinit var device: LuxuryV5DeviceInfo
    val activityRef: WeakReference<DeviceControlHybridActivity>
    private val activityLauncher: ActivityResultLauncher<Intent>
    val stateFlow: d1_2<DeviceEvent>
    private val firmwareVersionFlow: d1_2<V5FirmwareVersion>
    private var connectionStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null

    private var bridge: JsEventCallback? = null

    /**
     * Returns at once unless the reporter allows an upload for this device and report type "513".
     */
    private fun reportPortableV5Analytics() {
        if (!OneCloudReporter.instance.isUploadAvailable2(
                selectedDevice, "513"
            )
        ) return
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Step 1: Generate analytics data
            val analyticsData = if (selectedDevice.isBtBusy) {
                // Collecting the analytics data runs on the default dispatcher so the main thread
                // is not blocked while it reads.
                withContext(AppDispatchers.defaultDispatcher) {
                    LuxuryV5HybridReadHelper.reportAnalytics(this@LuxuryV5HybridViewModel)
                }
            } else {
                DebugLog.warn(TAG, "reportV5Analytics() >>> fail to generate ble connection with [${selectedDevice.uuid}]")
                null
            }

            // Step 2: Check if data is valid
            DebugLog.debug(TAG, "reportV5Analytics() >>> data:\n$analyticsData")
            // A null result means there is nothing to send, so nothing is formatted, uploaded or
            // recorded.
            analyticsData ?: return@launch

            // Step 3: Format into JSON string
            val analyticsReport = AnalyticsReportFormatter.formatLuxuryReport(selectedDevice, analyticsData)
            // A failed conversion ends the run before the upload time is recorded, so the device
            // still counts as due for upload.
            val jsonString = try {
                analyticsReport.toString()
            } catch (e: Exception) {
                DebugLog.error(TAG, "reportV5Analytics() >>> exception while converting report json obj to string")
                return@launch
            }
            DebugLog.debug(TAG, "reportV5Analytics() >>> Final Analytics JSON String :\n$jsonString")

            // Step 4: Send report
            val result = withContext(AppDispatchers.defaultDispatcher) {
                LuxuryV5HybridReadHelper.reportAnalytics(jsonString)
            }
            DebugLog.debug(TAG, "reportV5Analytics() >>> report result[$result]")
            // The upload time is recorded and the device data cleared only after a successful
            // report; a failed report leaves both untouched for a later run.
            if (!result) return@launch

            // Step 5: Update last upload time and clean up device analytics data
            OneCloudReporter.instance.recordUploadTime(
                selectedDevice, "513"
            )
            selectedDevice.asyncCleanDeviceAnalyticsData(
                true
            )
            val ctx = activityRef.get()
            if (ctx == null) {
                DebugLog.error(TAG, "ANALYTICS_RELATED reportAnalyticsData() >>> uuid[${selectedDevice.uuid}] missing context")
                return@launch
            }
        }
    }


    /**
     * A null or unparsable object throws inside the try and is reported as "-1". A missing pattern
     * becomes 0. "0" is sent as soon as the write is issued, not when the device confirms it.
     */
    private fun handleChangeLightShow(jsonObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            val ls = jsonObj?.let { JsonUtils.fromJson(it.toString(), LightShowControl::class.java) }!!
            selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write?>(V5LightShow(ls.currentPattern?.toInt() ?: 0)), selectedDevice.isBtBusy)
            callback("0", null, null)
        } catch (t: Throwable) {
            callback("-1", "changeLightShow failed $t", null)
        }
    }



    private fun handleSetMoodSoundState(json: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch { runMoodSoundStateSetting(json, callback) }
    }


    /**
     * The flag is set only after the reset write has been issued, and success is reported right
     * after it.
     */
    private fun resetLighting(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write?>(V5LightingEffectReset()), selectedDevice.isBtBusy)
            lampSettings.resetLighting = true
            callback("0", null, null)
        }
    }


    /**
     * An event is sent only when the feature is supported; otherwise the page gets nothing. With
     * no bridge the event is dropped.
     */
    private fun refreshBedsideLampCard() {
        if (selectedDevice.isBedsideLampSupported) {
            val extra = BedsideLampSupport(true)
            val jsonObject = Tools.toJsonObject(extra)
            webBridge?.onJsonEvent("BedsideLampCard", jsonObject)
        }
    }

    private fun handleSetSunsetMode(json: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch { runSunsetModeSetting(json, callback) }
    }

    private fun saveStereoGroup(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            try {
                selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write?>(V5PartyGroupType(V5PartyGroupTypeEnum.LongLastingStereo)), selectedDevice.isBtBusy)
                callback("0", null, null)
            } catch (t: Throwable) {
                // Some throwables have no message, so their string form is sent instead.
                callback("-1", t.message ?: t.toString(), null)
            }
        }
    }

    private fun refreshMoodSoundCard() {
        if (selectedDevice.isMoodSoundSupported) {
            val extra = MoodSoundSupport(true)
            val jsonObject = Tools.toJsonObject(extra)
            webBridge?.onJsonEvent("MoodSoundCard", jsonObject)
        }
    }

    private fun refreshSunsetModeCard() {
        if (selectedDevice.isSunsetModeSupported) {
            val extra = SunsetModeSupport(true)
            val jsonObject = Tools.toJsonObject(extra)
            webBridge?.onJsonEvent("SunsetModeCard", jsonObject)
        }
    }


    /**
     * Process related logic function for device recognition
     * @param device   The device that needs to be identified
     */
    private suspend fun identifyDevice(device: LuxuryV5DeviceInfo) {
        // The primary speaker is addressed directly, others through forwarding
        val identifier = if (GeneralRole.PRIMARY == device.role) V5Identifier.Direct else V5Identifier.Forward
        // Asks the device to flash its light for three seconds so the user can pick it out.
        device.syncSetDevInfoFeat(
            arrayOf<IV5Write?>(V5IdentifyDevice(V5IdentifyDevice.IdentifyType.PlayLight3Seconds)),
            identifier,
            device.isBtBusy
        )
    }


    /**
     * The state is cleared before refreshing and notifying, so both publish the empty state.
     * Errors are logged and not rethrown, so the caller carries on.
     */
    private suspend fun clearMoodSoundPlayInfo() {
        try {
            DebugLog2.debug(TAG) { "handleSetMoodSoundState() >>> clearing mood sound info }" }
            lampSettings.playInfoState.setPlayInfo(null)
            lampSettings.playInfoState.setSongInfo(null)
            lampSettings.playInfoState.setPlaying(false)
            lampSettings.playInfoState.setMoodSoundCustomImage(null)
            lampSettings.playInfoState.isCloudMood = false
            refreshPlayInfo()
            notifyPlayInfoFromState3()
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(TAG, e) { "reset up mood sound failed $e" }
        }
    }

    /**
     * Any one source is enough, e.g. a mood sound still set on the player while the state says not
     * playing still counts as playing.
     */
    private fun isMoodSoundPlaying(): Boolean {
        return lampSettings.playInfoState.isPlaying() || lampSettings.isMoodSoundState || MoodSoundPlayer.isPlaying() || MoodSoundPlayer.currentMoodSound != null
    }

    /**
     * A null or unparsed object gives OFF with BASS_2_BOOST_PLUS. Index 0 selects BASS_1_BOOST and
     * any other index selects BASS_2_BOOST_PLUS. The parsed object is sent back as JSON, or null.
     */
    private fun setBassBoostInfo(jsonObj: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        try {
            val bp = jsonObj?.let { JsonUtils.fromJson(it.toString(), BassBoost::class.java) }
            val status = if (bp?.isOn == true) V5BassBoost.Status.ON else V5BassBoost.Status.OFF
            val bv = if (bp?.selectedIndex == 0) V5BassBoost.BassValue.BASS_1_BOOST else V5BassBoost.BassValue.BASS_2_BOOST_PLUS
            selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write?>(V5BassBoost(status, bv)), selectedDevice.isBtBusy)
            callback("0", null, bp?.let { Tools.toJsonObject(it) })
        } catch (t: Throwable) {
            callback("-1", "setBassBoostInfo failed $t", null)
        }
    }

    /**
     * The image is read on the Dispatchers.b() dispatcher, off the caller's thread.
     */
    private suspend fun loadMoodSoundImageAsBase64(imagePath: String): String? = withContext(Dispatchers.b()) { readMoodSoundImageAsBase64(imagePath) }



}
