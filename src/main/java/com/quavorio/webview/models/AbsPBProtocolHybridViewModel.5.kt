package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.command.calvolin.gatt.auracastassistant.EnumReqBravonixSourceActionType
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.control.GroupRenameActivity
import com.quavorio.control.StereoSwitchChannelDialog
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.effectlab.EffectLabActivity
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog2
import com.quavorio.music.player.CalvoLinPlayerViewModel
import com.quavorio.music.player.createPlayerViewModel
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JsAudioSourceInfo
import com.quavorio.webview.SetBravonixStatus
import com.quavorio.webview.repository.CustomEQRepository
import com.galsaza.utils.SeekBarDebouncer
import com.galsaza.view.pagesdevcenter.devicesetting.QuickStartGuideWebActivity
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import bravonix.BravoNixSourceRequest
import json.fromJson
import json.toJson
import device.control.CalvoLinCommands
import devices.WirelessMicDevice
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Bridges web page calls to a CalvoLin device. Callbacks get "0" on success and "-1" on failed
 * input. The Bravonix switch reports "1" when it fails.
 */
abstract class AbsPBProtocolHybridViewModel(
    private val activityRef: WeakReference<DeviceControlHybridActivity>,
    private val uuid: String,
    internal val launcher: ActivityResultLauncher<Intent>,
    private val deviceManager: DiscoverListener,
    private val seekBarDebouncer: SeekBarDebouncer
) : DCHybridViewModelDelegate<CalvoLinCommands, Any, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice, CalvoLinDevice>() {
    companion object {
        private const val TAG = "AbsPBHybridViewModel"
    }

    // Callbacks
    internal var resultCallback: ((String?, String?, Any?) -> Unit)? = null
    private var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    // States
    private var stereoSwitchDialog: StereoSwitchChannelDialog? = null
    private var audioSource: AudioSource? = null
    private var customEqRepository: CustomEQRepository? = null

    /**
     * Lazy caches its first result, null included. If the activity is gone or no device is
     * selected on first access, this stays null for the life of the view model.
     */
    private val calvoLinPlayerViewModel: CalvoLinPlayerViewModel? by lazy {
        val context = activityRef.get() ?: return@lazy null
        val basePlayerViewModel = selectedDevice?.createPlayerViewModel(context)
        basePlayerViewModel as? CalvoLinPlayerViewModel
    }

    private fun isAudioSourceMismatched(): Boolean {
        val isAudioSourceSet = audioSource != null
        // Compares by identity, not equality. Returns false while no source has been stored, so a
        // null field never counts as a mismatch.
        return isAudioSourceSet && selectedDevice?.audioSource !== audioSource
    }

    private fun findExtendedDevice(): WirelessMicDevice? {
        return selectedDevice as? WirelessMicDevice
    }

    // region ======L O A D   S Y S T E M   I N I T.   D A T A======================================

    internal fun handleGetDeviceInfo2(callback: (String?, String?, Any?) -> Unit) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { "handleGetDeviceInfo() >>> device is null" }
            callback("-1", null, null)
            return
        }
        val deviceKind = device.getDeviceKind()
        // Marks the request as pending before any request is sent for this device kind.
        device.markRequestPending(deviceKind)

        // Feature info is requested only once; later calls reuse the stored value.
        if (device.calvoLinDevFeat == null) {
            device.requestDeviceFeatureInfo(deviceKind)
        } else {
            DebugLog2.debug(TAG) { "handleGetDeviceInfo() >>> skip reqDeviceFeatureInfo" }
        }
        // Success is reported before the Bravonix query. If calvoLinDevFeat is still null at this
        // point, the support check below is false and the query is skipped on this call.
        callback("0", null, null)

        val isSupportBravonix = device.calvoLinDevFeat?.isSupportBravonixAssistant == true
        // Current Bravonix status is queried only when the device supports it and no status is
        // held yet.
        if (isSupportBravonix && device.audioSourceStatus == null) {
            val req = BravoNixSourceRequest(EnumReqBravonixSourceActionType.QueryCurrentStatus)
            device.sendBravoNixSourceRequest(deviceKind, req)
        } else {
            DebugLog2.debug(TAG) { "handleGetDeviceInfo() >>> skip reqBravonixSource" }
        }
        refreshDeviceState()
    }

    //endregion ===L O A D   S Y S T E M   I N I T.   D A T A======================================

    //region ======S E T   A U R A C A S T   S O U R C E   S T A T U S============================

    internal suspend fun handleSetBravonixStatus(data: JsonObject?, callback: (String?, String?, Any?) -> Unit) {
        val activity = activityRef.get()
        // Without an activity this returns without calling the callback at all.
        if (activity == null) {
            DebugLog2.error(TAG) { "handleSetBravonixStatus() >>> missing context" }
            return
        }
        val jsonStr = data?.toString()
        DebugLog2.debug(TAG) { "handleSetBravonixStatus() >>> \n$jsonStr" }
        if (jsonStr == null || jsonStr.isBlank()) {
            DebugLog2.warn(TAG) { "handleSetBravonixStatus() >>> missing json content" }
            callback("-1", null, null)
            return
        }
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(TAG) { "handleSetBravonixStatus() >>> cant find device instance by uuid[$uuid]" }
            callback("-1", null, null)
            return
        }
        val map = jsonStr.fromJson(SetBravonixStatus::class.java)
        if (map == null) {
            DebugLog2.warn(TAG) { "handleSetBravonixStatus() >>> fail to unmarshall as json bean" }
            callback("-1", null, null)
            return
        }
        val state = map.status
        // Only status 1 enters Bravonix. Any other value leaves it.
        val bravonixStatus = state == 1

        // The BR/EDR switch runs on the background dispatcher. The code after it resumes in the
        // caller's context.
        val rst = withContext(AppDispatchers.background()) {
            syncCalvoLinEnterBravoNixBredr(activity, device, bravonixStatus)
        }
        // A failed switch reports "1", not "-1", which keeps it apart from bad input.
        callback(if (rst) "0" else "1", null, null)
        refreshDeviceState()
    }

    //endregion ===S E T   A U R A C A S T   S O U R C E   S T A T U S============================

    // region ======L O A D   W E B   V I E W==================================================

    private fun openQuickStartGuide(
        activity: CommonHybridActivity,
        linkUrl: String,
        title: String
    ) {
        DebugLog2.debug(TAG) { "loadingUrlInAppWebView Url: $linkUrl" }
        QuickStartGuideWebActivity.launch(activity, linkUrl, title)
    }

    // endregion ===L O A D   W E B   V I E W==================================================

    //region ======U P D A T E   L I G H T   P A T T E R N   S T A T U S=========================

    private fun notifyActivePartyButtons() {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { "notifyLightPatternStatus() >>> device is null" }
            return
        }
        // The three GATT flags are read now, before the coroutine starts, so the page gets the
        // state at call time.
        viewModelScope.launch {
            notifyActivePartyButtons2(device.isGattReady, device.isGattDisconnecting, device.isGattConnected)
        }
    }

    //endregion ===U P D A T E   L I G H T   P A T T E R N   S T A T U S=========================

    // region ======L O A D   E Q==================================================================

    internal suspend fun handleGetEQ(activity: DeviceControlHybridActivity, callback: (String?, String?, Any?) -> Unit) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { "handleGetEQ() >>> missing device" }
            callback("-1", null, null)
            return
        }
        // If no repository is set, the callback is never invoked.
        customEqRepository?.getEQSetting(activity, device, TAG) { eqInfo ->
            DebugLog2.debug(TAG) { "handleGetEQ() >>> EQ info: $eqInfo" }
            if (eqInfo == null) {
                callback("-1", null, null)
            } else {
                val passback = eqInfo.toJson()
                DebugLog2.info(TAG) { "handleGetEQ() >>> EQ passback: $passback" }
                // The EQ bean is turned into a JSON string, then parsed into a JSONObject for the
                // page.
                callback("0", null, JSONObject(passback))
            }
        }
    }

    // endregion ===L O A D   E Q==================================================================

    //region ======S T E R E O   C O N F I G U R A T I O N=========================================

    internal fun showStereoSwitchChannelDialog(activity: DeviceControlHybridActivity, callback: (String?, String?, Any?) -> Unit) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { "handleGroupChannelChange() >>> device is null" }
            callback("-1", null, null)
            return
        }

        // Any earlier dialog is dismissed first so only one channel dialog is on screen. The field
        // always points at the newest one.
        val existingDialog = stereoSwitchDialog
        if (existingDialog != null) {
            existingDialog.dismiss()
        }
        val newDialog = StereoSwitchChannelDialog(activity, device, Tools.getStereoMode(device))
        newDialog.show()
        stereoSwitchDialog = newDialog
        callback("0", null, null)
    }

    // endregion ===S T E R E O   C O N F I G U R A T I O N=========================================

    // region ======E F F E C T   L A B================================================

    internal fun handleEffectLabInfo2(
        activity: DeviceControlHybridActivity,
        callback: (String?, String?, Any?) -> Unit
    ) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(TAG) { "handleEffectLabInfo() >>> device is null" }
            callback("-1", null, null)
            return
        }
        EffectLabActivity.launch(activity, device = device)
        callback("0", null,null)
    }

    // endregion ===E F F E C T   L A B================================================

    //region ======L O A D   A U D I O   S O U R C E===============================================

    private fun syncAudioSource() {
        // Devices without source switch support get no notification. The same happens when their
        // source is null.
        if (ProductConfigHelper.supportsSourceSwitch(selectedDevice?.deviceId)) {
            if (selectedDevice?.audioSource != null) {
                // The page receives the source value as a string.
                val audioSourceInfo = JsAudioSourceInfo(selectedDevice?.audioSource?.value.toString(), null)
                val outJson = audioSourceInfo.toJson()
                DebugLog2.debug(this.tag) { "handleGetAudioSource() >>> audioSourceInfo: $outJson" }
                notifyAudioSource2(audioSourceInfo)
                return
            }
            DebugLog2.error(AbsPBProtocolHybridViewModel.TAG) { "handleGetAudioSource() >>> cant find selectedDevice" }
        }
    }

    //endregion ===L O A D   A U D I O   S O U R C E===============================================

    //region ======G R O U P   R E N A M E=========================================================

    internal fun handleGroupRename(activity: DeviceControlHybridActivity, callback: (String?, String?, Any?) -> Unit) {
        val res = GroupRenameActivity.launch(activity, selectedDevice)
        // Whatever the launch returns decides the result, and selectedDevice is passed on even
        // when it is null.
        callback(if (res) "0" else "-1", null, null)
    }

    //endregion ===G R O U P   R E N A M E=========================================================
}
