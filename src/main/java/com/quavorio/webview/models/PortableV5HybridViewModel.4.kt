package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import com.google.gson.Gson
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.report.AnalyticsReportFormatter
import com.quavorio.report.OneCloudReporter
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoPortableWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoQuery
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import com.quavorio.webview.BeanMap
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.GetEQ
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PortableV5HybridViewModel(activity: DeviceControlHybridActivity) : DCHybridViewModelDelegate<
        Any, Any,
        AbstractBTDeviceInfo, GeneralRole, GeneralRole,
        AbstractBTDeviceInfo, PortableV5Device>(activity.application) {

    /**
     * Held weakly so this ViewModel never keeps a finished activity alive; get() may return null.
     */
    val activityRef: WeakReference<DeviceControlHybridActivity> =
        WeakReference(activity)
    private val commandDispatcher: SyncCache = SyncCache()

    private var job: Job? = null

    private val moodSoundController = PortableV5JsState(viewModelScope)

    private var active = false
    private var connectionReady = false

    /**
     * Defaults to a no-op so it can be invoked before a real listener is set.
     */
    private var connectionStatusListener: (EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit =
        { _, _ -> }

    /**
     * Sends an EQ query, then suspends until the device replies. Products that need the EQ
     * algorithm reply with the portable wrap, all others with the plain wrap, so each branch
     * awaits its own type. A missing reply throws NullPointerException, so callers must handle it.
     */
    private suspend fun getEQFromDevice(eqCategoryEnum: EQCategoryEnum): GetEQ {
        val isNeededAlgorithm = ProductConfigHelper.needsEqAlgorithm(selectedDevice.deviceId)
        return if (!isNeededAlgorithm) {
            selectedDevice.asyncSetDevInfoFeat(arrayOf(V5EqInfoQuery(eqCategoryEnum)), selectedDevice.isBtBusy)

            val result = selectedDevice.awaitDevInfo<V5EqInfoWrap>()
            val curEqInfo =
                result?.info ?: throw NullPointerException("Failed to get V5EqInfoWrap from device")
            DebugLog.debug(TAG, "current eq info == " + Gson().toJson(curEqInfo))
            buildPresetEqInfo(curEqInfo)
        } else {
            selectedDevice.asyncSetDevInfoFeat(arrayOf(V5EqInfoQuery(eqCategoryEnum)), selectedDevice.isBtBusy)

            val result = selectedDevice.awaitDevInfo<V5EqInfoPortableWrap>()
            val curEqInfo =
                result?.info ?: throw NullPointerException("Failed to get V5EqInfoPortableWrap from device")
            DebugLog.debug(TAG, "current eq info == " + Gson().toJson(curEqInfo))
            buildPortableEqPresetInfo(curEqInfo)
        }
    }

    /**
     * Pushes the cached playInfo state to the web page without querying the device. Any Throwable,
     * including one from JSON conversion, is logged and not rethrown.
     */
    private suspend fun fetchDeviceInfo() {
        try {
            val playInfo = moodSoundController.playInfoState.value
            DebugLog.debug(TAG, "notifyPlayInfoFromState() >>> notifying: $playInfo")
            webBridge?.onJsonEvent(
                "playInfo", Tools.toJsonObject(playInfo)
            )
        } catch (e: Throwable) {
            DebugLog.error(TAG, "notifyPlayInfoFromState() >>> error: $e")
        }
    }

    private fun requestJaldeTraInfo() {
        selectedDevice.asyncGetDevInfoFeat(
            arrayOf(
                V5DevInfoFeatID.JaldeTraMicEffect,
                V5DevInfoFeatID.JaldeTraMicCount,
                V5DevInfoFeatID.JaldeTraKaraokeBass,
                V5DevInfoFeatID.JaldeTraKaraokeTreble,
                V5DevInfoFeatID.JaldeTraKaraokeEcho
            ), selectedDevice.isBtBusy
        )
    }

    private fun refreshSecondaryDevices() {
        val infos = BeanMap.instance.toSecondaryInfosV5(selectedDevice, TAG)
        DebugLog.debug(TAG, "secondary devices info == ${infos?.size}")
        notifySecondaryDeviceInfos2(infos)
    }

    private fun refreshPlayInfo() {
        // Play info is requested only for products that support the music player.
        if (ProductConfigHelper.supportsMusicPlayer(selectedDevice.deviceId))
            viewModelScope.launch {
                selectedDevice.asyncGetDevInfoFeat(
                    arrayOf(
                        V5DevInfoFeatID.SongName,
                        V5DevInfoFeatID.ArtistName,
                        V5DevInfoFeatID.AudioVolume,
                        V5DevInfoFeatID.AudioMuteStatus,
                        V5DevInfoFeatID.ActiveAudioSource
                    ), selectedDevice.isBtBusy
                )
            }
    }

    private fun notifyStereoNearbyFound(isStereoNearbyFound: Boolean) {
        // Skips the update when the flag matches the current state, so an unchanged value never
        // reaches stereoNearbyFoundChanged.
        if (isStereoNearbyFound == moodSoundController.isStereoNearbyFound) {
            return
        }
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            stereoNearbyFoundChanged(isStereoNearbyFound)
        }
    }

    /**
     * Uploads analytics for report type "513" only when OneCloudReporter says an upload is due for
     * this device.
     */
    private fun refreshDeviceStatus() {
        if (!OneCloudReporter.instance.isUploadAvailable2(selectedDevice, "513")) {
            return
        }
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val hashMap = selectedDevice.deviceId?.let { deviceId ->
                selectedDevice.queryAnalyticsData(
                    selectedDevice.isBtBusy,
                    deviceId
                )
            }
            DebugLog.debug(TAG, "reportV5Analytics() >>> data:\n$hashMap")
            // Null when the device has no deviceId or the query returned nothing; nothing is
            // reported then.
            if (hashMap == null) {
                return@launch
            }
            val report = AnalyticsReportFormatter.formatPortableV5Report(selectedDevice, hashMap)
            val reportJson = try {
                report.toString()
            } catch (e: Exception) {
                DebugLog.error(TAG, "reportV5Analytics() >>> exception while converting report json obj to string")
                return@launch
            }
            DebugLog.debug(TAG, "reportV5Analytics() >>> Final Analytics JSON String :\n$reportJson")

            // reportResult runs off the main dispatcher; the launch resumes on main afterwards.
            val result = withContext(AppDispatchers.defaultDispatcher) {
                reportResult(reportJson)
            }
            DebugLog.debug(TAG, "reportV5Analytics() >>> report result[$result]")
            // The upload time is recorded and the device's analytics data cleared only after a
            // successful upload, so data from a failed upload stays on the device for the next
            // attempt.
            if (result) {
                OneCloudReporter.instance.recordUploadTime(selectedDevice, "513")
                selectedDevice.asyncCleanDeviceAnalyticsData(selectedDevice.isBtBusy)
                if (activityRef.get() == null) {
                    DebugLog.error(
                        TAG,
                        "ANALYTICS_RELATED reportAnalyticsData() >>> uuid[${selectedDevice.uuid}] missing context"
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "PortableV5HybridViewModel"
    }
}
