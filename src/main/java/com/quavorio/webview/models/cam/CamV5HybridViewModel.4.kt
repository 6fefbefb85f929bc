package com.quavorio.webview.models.cam

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.hasBedsideLamp
import com.quavorio.connect.hasMoodSound
import com.quavorio.connect.hasSunsetMode
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.report.AnalyticsReportFormatter
import com.quavorio.report.OneCloudReporter
import com.quavorio.v5protocol.V5Identifier
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5IdentifyDevice
import com.quavorio.v5protocol.bean.devinfofeat.V5LightShow
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingEffectReset
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupType
import com.quavorio.v5protocol.bean.devinfofeat.V5PartyGroupTypeEnum
import com.quavorio.webview.BassBoost
import com.quavorio.webview.BassBoostLight
import com.quavorio.webview.BedsideLampSupport
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.LightShowControl
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundSupport
import com.quavorio.webview.SunsetModeSupport
import com.quavorio.webview.models.DCHybridViewModelDelegate
import ble.bytes.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.d1_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.thread.AppDispatchers
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference

/**
 * Bridges JSON commands from the web page to V5 feature writes on selectedDevice. Callbacks get
 * "0" on success, or "-1" with a message on failure.
 */
class CamV5HybridViewModel : DCHybridViewModelDelegate<Any, Any, AbstractBTDevice, GeneralRole, GeneralRole, AbstractBTDevice, CamV5DeviceInfo>() {

    override var webBridge: JsEventCallback?

    override var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?

    override var selectedDevice: CamV5DeviceInfo

    val activityRef: WeakReference<DeviceControlHybridActivity>

    private val activityLauncher: ActivityResultLauncher<Intent>

    private val stateFlow: d1_2<DeviceCommand>

    private val firmwareVersionFlow: d1_2<V5FirmwareVersion>

    private val deviceBindings: Map<String, DeviceBinding>

    private val settings: HomeBtV5JsState

    companion object {
        private const val TAG = "CamV5HybridViewModel"
    }

    /**
     * colour temperature and hex colour of the bedside lamp
     */
    private data class SetBedsideLampTemperature(
        var temperature: Int,
        var hexColor: String?
    )

    private fun handleSetMoodSound(`object`: JsonObject, callback: (String, String?, Any?) -> Unit) {
        /**
         * This runs the suspend handler in viewModelScope, so it is cancelled when the view model
         * is cleared.
         */
        viewModelScope.launch {
            setMoodSound(`object`, callback)
        }
    }

    private fun reportPortableV5Analytics() {
        // The upload gate and recordUploadTime both use the key "513"; they must stay the same so
        // the upload time recorded here is the one checked on the next call.
        if (!OneCloudReporter.isUploadAvailable2(selectedDevice, "513")) return

        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Data is collected only while isBtBusy is true, on the computation dispatcher;
            // otherwise a warning is logged, data stays null and nothing is uploaded.
            val data: Map<String, Any?>? = if (selectedDevice.isBtBusy) {
                withContext(AppDispatchers.computationDispatcher) {
                    collectPortableData()
                }
            } else {
                DebugLog.warn(TAG, "reportV5Analytics() >>> fail to generate ble connection with [${selectedDevice.uuid}]")
                null
            }

            DebugLog.debug(TAG, "reportV5Analytics() >>> data:\n$data")

            if (data == null) {
                return@launch
            }

            val report: String? = AnalyticsReportFormatter.formatCamReport(selectedDevice, data)

            val jsonStr: String = try {
                report.toString()

            } catch (e: Exception) {
                DebugLog.error(TAG, "reportV5Analytics() >>> exception while converting report json obj to string")
                return@launch
            }

            DebugLog.debug(TAG, "reportV5Analytics() >>> Final Analytics JSON String :\n$jsonStr")

            val result: Boolean = withContext(AppDispatchers.computationDispatcher) {
                uploadPortableAnalytics(jsonStr)
            }

            DebugLog.debug(TAG, "reportV5Analytics() >>> report result[$result]")

            // The upload time is recorded and the stored analytics cleared only when the upload
            // succeeds, so after a failure the same data is still there for the next attempt.
            if (result) {
                OneCloudReporter.recordUploadTime(selectedDevice, "513")
                selectedDevice.asyncCleanDeviceAnalyticsData(true)

                if (activityRef.get() == null) {
                    DebugLog.error(TAG, "ANALYTICS_RELATED reportAnalyticsData() >>> uuid[${selectedDevice.uuid}] missing context")
                    return@launch
                }
            }
        }
    }

    private fun handleSetMoodSoundState(`object`: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            setMoodSoundState(`object`, callback)
        }
    }

    /**
     * reset lighting effect of the device
     * @param callback callback waiting to be invoked in reset action completed.
     */
    private fun resetLighting(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            // The reset flag in settings is set only after the write call returns. The callback
            // always reports "0", since this path has no failure code.
            selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5LightingEffectReset()), selectedDevice.isBtBusy)
            settings.setResetLighting(true)
            callback("0", null, null)
        }
    }

    private fun changeCustomColor(`object`: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            applyCustomColor(`object`, callback)
        }
    }

    private fun handleSetSunsetMode(`object`: JsonObject, callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            setSunsetMode(`object`, callback)
        }
    }

    private fun saveStereoGroup(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            kotlin.runCatching {
                // If the write throws, its message (or the exception text) goes back with "-1".
                selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5PartyGroupType(V5PartyGroupTypeEnum.LongLastingStereo)), selectedDevice.isBtBusy)
                callback("0", null, null)
            }.onFailure { e ->
                callback("-1", e.message ?: e.toString(), null)
            }
        }
    }

    private fun changeLightShow(`object`: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        kotlin.runCatching {
            // A null object hits the !! and throws inside runCatching, so the page receives "-1"
            // instead of a write being sent.
            val lightShowControl = `object`?.let { JsonUtils.fromJson(it.toString(), LightShowControl::class.java) }!!
            // A missing currentPattern sends pattern 0.
            selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5LightShow(lightShowControl.currentPattern?.toInt() ?: 0)), selectedDevice.isBtBusy)
            callback("0", null, null)
        }.onFailure { e ->
            callback("-1", "changeLightShow failed $e", null)
        }
    }

    /**
     * notify the web page that the bedside lamp card is supported
     */
    private fun refreshBedsideLampCard() {
        // The event is sent only when the feature is present; unsupported devices get no event at
        // all.
        if (hasBedsideLamp(selectedDevice)) {
            val supportJsonObj = Tools.toJSONObject(BedsideLampSupport(isSupport = true))
            webBridge?.onJsonEvent("BedsideLampCard", supportJsonObj)
        }
    }

    /**
     * make the device play its light for three seconds
     */
    private suspend fun identifyDevice(device: CamV5DeviceInfo) {
        // Only the PRIMARY role is written Direct; every other role uses Forward.
        val writeMode = if (GeneralRole.PRIMARY == device.generalRole) V5Identifier.Direct else V5Identifier.Forward
        device.writeDevInfoFeats(arrayOf<IV5Write>(V5IdentifyDevice(V5IdentifyDevice.IdentifyType.PlayLight3Seconds)), writeMode, device.isBtBusy)
    }

    /**
     * notify the web page that the mood sound card is supported
     */
    private fun refreshMoodSoundCard() {
        if (hasMoodSound(selectedDevice)) {
            val supportJsonObj = Tools.toJSONObject(MoodSoundSupport(isSupport = true))
            webBridge?.onJsonEvent("MoodSoundCard", supportJsonObj)
        }
    }

    /**
     * Mood sound counts as active if any one of the play state, the stored mood sound state or the
     * player's own state says so.
     */
    private fun isMoodSoundActive(): Boolean {
        return settings.playInfoState.isActive() ||
                settings.isMoodSoundState() ||
                MoodSoundPlayer.isPlaying ||
                MoodSoundPlayer.currentMoodSound != null
    }

    private fun setBassBoostInfo(`object`: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        kotlin.runCatching {
            // A null object is not rejected here. It writes OFF with BASS_2_BOOST_PLUS and returns
            // null data with a success code.
            val bassBoost = `object`?.let { JsonUtils.fromJson(it.toString(), BassBoost::class.java) }
            val bassBoostStatus = if (bassBoost?.isOn == true) V5BassBoost.Status.ON else V5BassBoost.Status.OFF
            // Only selectedIndex 0 maps to BASS_1_BOOST; any other index, or none, sends
            // BASS_2_BOOST_PLUS.
            val bassBoostValue = if (bassBoost?.selectedIndex == 0) V5BassBoost.BassValue.BASS_1_BOOST else V5BassBoost.BassValue.BASS_2_BOOST_PLUS
            selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5BassBoost(bassBoostStatus, bassBoostValue)), selectedDevice.isBtBusy)
            callback("0", null, bassBoost?.let { Tools.toJSONObject(it) })
        }.onFailure { e ->
            callback("-1", "setBassBoostInfo failed $e", null)
        }
    }

    /**
     * notify the web page that the sunset mode card is supported
     */
    private fun refreshSunsetModeCard() {
        if (hasSunsetMode(selectedDevice)) {
            val supportJsonObj = Tools.toJSONObject(SunsetModeSupport(isSupport = true))
            webBridge?.onJsonEvent("SunsetModeCard", supportJsonObj)
        }
    }

    private suspend fun loadMoodSoundImageAsBase64(imagePath: String): String? {
        return withContext(Dispatchers.IO) {
            try {
                // decodeFile returns null for a missing or unreadable file, which yields null
                // rather than an exception.
                val bitmap: Bitmap = BitmapFactory.decodeFile(imagePath) ?: return@withContext null
                val outputStream = ByteArrayOutputStream()
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                val byteArray: ByteArray = outputStream.toByteArray()
                // NO_WRAP keeps the Base64 text on a single line with no line breaks.
                val base64 = Base64.encodeToString(byteArray, Base64.NO_WRAP)
                base64
            } catch (e: Exception) {
                DebugLog.error(TAG, "load mood sound image failed: path=$imagePath, $e")
                null
            }
        }
    }

    private fun setBassBoostLightInfo(`object`: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        kotlin.runCatching {
            // As in changeLightShow, a null object throws at !! and is reported as "-1". A null
            // isOn counts as off, because only an explicit true turns the light on.
            val bassBoostLight = `object`?.let { JsonUtils.fromJson(it.toString(), BassBoostLight::class.java) }!!
            val bassBoostLightStatus = if (bassBoostLight.isOn == true) V5BassBoost.Status.ON else V5BassBoost.Status.OFF
            DebugLog.debug(TAG, "setBassBoostLightInfo status == $bassBoostLightStatus == ${`object`.toString()}")
            selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5BassBoostLight(bassBoostLightStatus)), selectedDevice.isBtBusy)
            callback("0", null, Tools.toJSONObject(bassBoostLight))
        }.onFailure { e ->
            callback("-1", "setBassBoostLightInfo failed $e", null)
        }
    }
}
