package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.btstereopair.BTStereoPairActivity
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.music.player.FullPlayerActivity
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftDeviceBatteryStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import com.quavorio.v5protocol.bean.devinfofeat.V5PlaytimeBoost
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.MoodSoundPlayer
import com.quavorio.webview.MoodSoundPlayerParams
import com.quavorio.webview.MoodSoundStateManager
import com.quavorio.webview.SwitchPlayTimeBoost
import app.thread.AppDispatchers
import java.lang.ref.WeakReference
import ble.bytes.JsonUtils
import kotlinx.coroutines.launch

class PortableV5HybridViewModel :
    DCHybridViewModelDelegate<Any?, Any?, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, PortableV5Device>() {

    private var connStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? =
        null

    private var active = false

    private lateinit var device: PortableV5Device

    /**
     * WeakReference to the hosting activity.
     */
    private val activityRef: WeakReference<DeviceControlHybridActivity>

    private val activitySetSequence: Int

    private val moodSoundController: PortableV5JsState

    companion object

    // ── Sunset mode ───────────────────────────────────────────────────────────

    private fun cancelSunsetMode(callback: Function3<String?, String?, Any?, Unit>) {
        viewModelScope.launch {
            try {
                DebugLog.debug("PortableV5HybridViewModel", "handleCancelSunsetMode() >>> cancelling sunset mode")
                // OFF with both other fields null turns sunset mode off on the device.
                val dimmer = V5LightingSunsetMode(V5LightingSunsetMode.Status.OFF, null, null)
                selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(dimmer), selectedDevice.isBtBusy)
                DebugLog.debug("PortableV5HybridViewModel", "handleCancelSunsetMode() >>> sunset mode cancelled successfully")
                // Success is reported once the write returns without throwing; the cached sunset
                // state is cleared only after that.
                callback("0", null, null)
                // Reset the cached sunset mode state and push the updated status
                moodSoundController.sunsetModeInfoState.setEnabled(false)
                moodSoundController.sunsetModeInfoState.setInfo(null)
                updateSunsetStatus()
            } catch (e: Exception) {
                DebugLog.errorWithThrowable(
                    "PortableV5HybridViewModel", "handleCancelSunsetMode() >>> error: ${e.message}",
                    e
                )
                // Any failure in the write or the later cache updates ends here with "-1" and the
                // exception message.
                callback("-1", "Error cancelling sunset mode: ${e.message}", null)
            }
        }
    }


    // ── Mood Sound Player volume ──────────────────────────────────────────────

    private fun applyMoodSoundVolume(
        params: MoodSoundPlayerParams,
        callback: Function3<String?, String?, Any?, Unit>,
    ) {
        val volume = params.data?.volume
        // A request without a volume is reported as an error and leaves the player volume
        // unchanged.
        if (volume == null) {
            DebugLog2.warn("PortableV5HybridViewModel") { missingVolumeMessage() }
            callback.reportError()
            return
        }
        // The page sends volume on a 0–100 scale and the player takes a fraction, so 50 becomes
        // 0.5f.
        MoodSoundPlayer.setVolume(volume / 100f)
        callback.reportSuccess()
    }

    private fun missingVolumeMessage(): String =
        "setMoodSoundPlayerVolume() >>> missing volume"


    // ── Device disconnection handling ────────────────────────────────

    /**
     * Handles device disconnection cleanup.
     * Updates the device's misc info, stops mood sound and clears the saved mood sound state.
     */
    private fun handleDeviceDisconnection2() {
        try {
            DebugLog.debug("PortableV5HybridViewModel", "handleDeviceDisconnection() >>> device disconnected, stopping mood sound")
            
            // Update the cached misc info of the device
            selectedDevice.btDevice?.deviceMiscInfo?.let { info ->
                selectedDevice.btDevice?.deviceMiscInfo = info.copy(isMoodSoundActive = true)
            }
            
            // Stop mood sound player
            MoodSoundPlayer.stop(false)

            // Clear mood sound state for this device
            val deviceMac = selectedDevice.btAddress ?: selectedDevice.resolveMacAddress()
            if (!deviceMac.isNullOrEmpty()) {
                MoodSoundStateManager.clearMoodSoundState(deviceMac)
                DebugLog.debug("PortableV5HybridViewModel", "handleDeviceDisconnection() >>> cleared mood sound state for device: $deviceMac")
            }
        } catch (e: Exception) {
            // Failures are only logged, because nothing waits for a reply during disconnection.
            DebugLog.errorWithThrowable("PortableV5HybridViewModel", "handleDeviceDisconnection() >>> error: ${e.message}", e)
        }
    }

    // ── Navigation ────────────────────────────────────────────────────────────

    private fun openProductSettings(
        activity: CommonHybridActivity,
        callback: Function3<String?, String?, Any?, Unit>
    ) {
        BaseProductSettingsActivity.launch(activity, selectedDevice, 233)
        // Success is reported as soon as the launch is requested, with no check on the result.
        callback("0", null, null)
    }

    private fun openProductInfo(
        activity: CommonHybridActivity,
        callback: Function3<String?, String?, Any?, Unit>
    ) {
        ProductInfoActivity.launch(activity, selectedDevice)
        callback("0", null, null)
    }

    private fun openBtStereoPair(
        activity: CommonHybridActivity,
        callback: Function3<String?, String?, Any?, Unit>
    ) {
        val launched = activity.launchDeviceActivity(BTStereoPairActivity::class.java, selectedDevice)
        // A failed launch is reported as "-1" with no message.
        if (launched) {
            callback("0", null, null)
        } else {
            callback("-1", null, null)
        }
    }

    private fun onFirmwareVersion(data: V5FirmwareVersion) {
        // The three stores below are updated on the main dispatcher, in this order.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            selectedDevice.btDevice?.setFirmwareVersion2(data.version)
            with(LocalCacheAdapter) {
                selectedDevice.updateDeviceCache(firmwareVersion = data.version)
            }

            moodSoundController.devInfo.setFwVersion(data.version)

            // Runs last, after the device, the local cache and the controller all hold the new
            // version.
            fetchOtaStatus2()
        }
    }


    /**
     * Set Play Time Boost
     */
    private fun setBandBoxMicInfo(
        data: JsonObject?,
        callback: Function3<String?, String?, Any?, Unit>
    ) {
        try {
            // A null data object fails the !! check; the resulting exception is caught below and
            // reported as "-1", so the device is never written.
            val micInfo =
                data?.let { JsonUtils.fromJson(it.toString(), SwitchPlayTimeBoost::class.java) }!!

            // A missing isOn is written to the device as false, and the write goes out before the
            // cached playtime boost state changes.
            selectedDevice.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5PlaytimeBoost(micInfo.isOn ?: false)),
                selectedDevice.isBtBusy
            )

            moodSoundController.playtimeBoostInfo.setIsOn(micInfo.isOn)
            // The reply carries the cached playtime boost info as JSON, not just a status code.
            callback("0", null, Tools.toJsonObject(moodSoundController.playtimeBoostInfo))
        } catch (t: Throwable) {
            callback("-1", "setBandBoxMicInfo failed $t", null)
        }
    }


    /**
     * Opens the full player activity for the portable speaker.
     */
    private fun openFullPlayer(
        activity: CommonHybridActivity,
        callback: Function3<String?, String?, Any?, Unit>
    ) {
        // Launch failures are reported to the page as "-1" with a message instead of propagating.
        try {
            val launched =
                activity.launchDeviceActivity(FullPlayerActivity::class.java, selectedDevice)
            if (launched) {
                DebugLog.debug("PortableV5HybridViewModel", "handleEnterFullPlayer() >>> successfully opened full player")
                callback("0", null, null)
            } else {
                DebugLog.warn("PortableV5HybridViewModel", "handleEnterFullPlayer() >>> failed to open full player")
                callback("-1", "Failed to open full player", null)
            }
        } catch (e: Exception) {
            DebugLog.errorWithThrowable("PortableV5HybridViewModel", "handleEnterFullPlayer() >>> error: ${e.message}", e)
            callback("-1", "Error opening full player: ${e.message}", null)
        }
    }


    private fun onLeftDeviceBatteryStatus(info: V5LeftDeviceBatteryStatus) {
        // Battery updates are handed to the shared handler on the main dispatcher.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handleLeftDeviceBattery(info, viewModel = this@PortableV5HybridViewModel)
        }
    }


}  // end class
