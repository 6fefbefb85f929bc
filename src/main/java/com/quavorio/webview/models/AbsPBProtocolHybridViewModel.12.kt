package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import app.device.listener.CalvoLinListener
import jaldetra.isJaldeTraCapabilityBEnabled
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import bluetooth.ByteUtils
import devices.WirelessMicDevice
import com.quavorio.command.calvolin.gatt.light.SyncingStatus
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.music.EnumInputSource
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.calvolin.CalvoLinTopPanelActivity
import com.quavorio.product.list.PBBottomConfirmDialog
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JSUniversalLightingSyncing
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.MICSensitivity
import com.quavorio.webview.ProductSettings
import com.quavorio.webview.USBWorkingMode
import device.control.CalvoLinCommands
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import com.quavorio.launchDeviceActivity
import com.quavorio.fetchJaldeTraMicRemoteUpdateModel

abstract class AbsPBProtocolHybridViewModel : DCHybridViewModelDelegate<CalvoLinCommands, Any, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice, CalvoLinDevice>() {

    companion object {
        private const val TAG: String = "AbsPBHybridViewModel"
    }

    private var remoteUpdateModel: RemoteUpdateModel? = null
    private var backupRemoteUpdateModel: RemoteUpdateModel? = null
    internal lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    //event callback
    private var hostBridge: JsEventCallback? = null
    private var currentDevice: CalvoLinDevice? = null
    private lateinit var deviceManager: DiscoverListener

    private var active: Boolean = false

    private var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    private var confirmDialog: PBBottomConfirmDialog? = null

    private lateinit var activityRef: WeakReference<DeviceControlHybridActivity>

    private lateinit var uuid: String

    private lateinit var commandBridge: CalvoLinListener

    /**
     * 推送产品相关配置状态（ProductSettings）到前端。
     * 从设备实体 (CalvoLinDevice) 中提取与产品配置相关的各类启用状态与能力标识，
     * 组装为 [ProductSettings] 对象。
     */
    private fun notifyProductSetting2() {
        // Runs on the main dispatcher, and only the feature load switches to the worker
        // dispatcher.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // The feature set is loaded off the main thread before any field is read, because
            // every capability check below returns null without it.
            if (null == selectedDevice?.calvoLinDevFeat) {
                withContext(AppDispatchers.workerDispatcher) {
                    loadNotifyProductSetting()
                }
            }
            var micSensitivity: MICSensitivity? = null
            if (ProductConfigHelper.supportsMicSensitivity(selectedDevice?.deviceId)) {
                micSensitivity = MICSensitivity().apply {
                    mic1Level = selectedDevice?.mic1Level
                    mic2Level = selectedDevice?.mic2Level
                }
            }
            if (selectedDevice != null && selectedDevice?.generalMicInfo != null) {
                if (selectedDevice?.generalMicInfo?.let { isJaldeTraCapabilityBEnabled(it) } ?: false) {
                    // The Easy Sing level can create the sensitivity object even when per-channel
                    // mic sensitivity is unsupported. In that case mic1Level and mic2Level stay
                    // unset.
                    micSensitivity = micSensitivity ?: MICSensitivity()
                    micSensitivity.easyMicLevel =
                        selectedDevice?.generalMicInfo?.micSensitivity
                }
            }
            var usbPortWorkingMode: USBWorkingMode? = null
            val supportUsbMode = selectedDevice?.calvoLinDevFeat?.supportUsbPortWorkingMode
            if (supportUsbMode != null) {
                usbPortWorkingMode = USBWorkingMode(supportUsbMode.toInt())
                DebugLog2.debug(TAG) {
                    "handleGetProductSettings() >>> supportUsbPortWorkingMode[$supportUsbMode]"
                }
            }
            val u = selectedDevice?.usbPortWorkingMode
            if (u != null) {
                // The device's current mode is applied only when the feature flag already created
                // the object, so a reported mode without a supported type is dropped.
                usbPortWorkingMode?.mode = u.toInt()
                DebugLog2.debug(TAG) {
                    "handleGetProductSettings() >>> usbPortWorkingMode[$usbPortWorkingMode]"
                }
            }
            // When the device reports no current mode and only USB-A is supported, the page falls
            // back to charging out with USB drive playback rather than showing no mode.
            if (usbPortWorkingMode?.mode == null) {
                if (usbPortWorkingMode != null && usbPortWorkingMode.type == EnumUSBPortWorkingSupport.SUPPORT_USB_A.value) {
                    usbPortWorkingMode.mode = EnumUSBPortWorkingMode.CHARGING_OUT_USB_DRIVE_PLAYBACK.value
                }
            }

            notifyProductSettings(
                ProductSettings(
                    true,
                    if (selectedDevice?.calvoLinDevFeat?.isFeedbackTone() == true) selectedDevice?.feedbackToneEnabled else null,
                    if (ByteUtils.isLeAudioSupported() && selectedDevice?.calvoLinDevFeat?.isSupportLeAudio() == true) selectedDevice?.leAudioEnabled else null,
                    if (selectedDevice?.calvoLinDevFeat?.isSupportLockTopPanel()==true) selectedDevice?.lockTopPanelEnabled else null,
                    selectedDevice?.calvoLinDevFeat?.isSupportBravonixAssistant(),
                    usbPortWorkingMode, micSensitivity,
                    selectedDevice?.calvoLinDevFeat?.isBravonixSq()
                )
            )
        }
    }

    private fun playInfoSourceMessage(device: CalvoLinDevice, connectDevice: CalvoLinDevice): String {
        val source = device.audioSource
        val status = connectDevice.partyConnectStatus
        return "toPlayInfo: audioSource:$source,partyConnectStatus:$status"
    }

    private fun onSongNameUpdated(songName: String) {
        beforeNotifyPlayInfo2("songName", selectedDevice?.getDeviceSession())
    }

    private fun renameDeviceMissingMessage(): String {
        return "handleEnterRename() >>> cant find device instance by uuid[$uuid]"
    }

    private fun micEffectDeviceMissingMessage(): String {
        return "handleGetMicEffectInfo() >>> device is null"
    }

    private fun activePartyButtonsParseErrorMessage(): String {
        return "handleSetActivePartyButtons() >>> fail to unmarshall as json bean"
    }

    private fun sleepModeInfoMessage(enabled: Boolean): String {
        return "setSleepModeInfo=$enabled"
    }

    private fun otaSuccessMessage(): String {
        return "handleStartForResult() >>> ota success. notify page status active"
    }

    /**
     * Pushes the universal light state (and its syncing status) or, when universal lighting
     * is not supported, the studio light state of the selected device.
     */
    private fun notifyLightInfo() {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(TAG) { studioLightNotFoundMessage(this) }
            return
        }
        DebugLog2.debug(TAG) { studioLightSupportMessage(device) }
        val feat = device.calvoLinDevFeat
        // Universal lighting takes precedence, and the studio light path is reached only when it
        // is unsupported or the feature set is unknown.
        if (feat != null && feat.isSupportUniversalLighting()) {
            val lightInfo = BeanMap.toUniversalLightControlInfo(device)
            if (lightInfo == null) {
                DebugLog2.error(TAG) { universalLightMissingMessage() }
                return
            }
            DebugLog2.debug(TAG) { universalLightInfoMessage(lightInfo) }
            notifyUniversalLightInfo(lightInfo)
            DebugLog2.debug(TAG) { universalLightSyncMessage(this, device) }
            // A missing universal lighting info counts as not syncing, so the page always gets a
            // syncing state after the light info.
            val syncingStatus = device.universalLightingInfo?.syncingStatus ?: SyncingStatus.NotSyncing.value
            val syncing = syncingStatus == SyncingStatus.Syncing.value
            notifyUniversalLightingSyncing(JSUniversalLightingSyncing(syncing))
            return
        }
        val studioLightInfo = BeanMap.toStudioLightInfo(device)
        if (studioLightInfo == null) {
            DebugLog2.error(TAG) { studioLightInfoMissingMessage() }
            return
        }
        DebugLog2.debug(TAG) { studioLightInfoMessage(studioLightInfo) }
        // Studio light info that is flagged invalid is logged and never pushed, so the page keeps
        // its previous state.
        if (BeanMap.isInvalid(studioLightInfo)) {
            DebugLog2.error(TAG) { studioLightInvalidatedMessage() }
            return
        }
        notifyStudioLightInfo(studioLightInfo)
    }

    private fun playInfoInputMessage(inputSource: EnumInputSource?, musicName: String?, artistName: String?): String {
        return "toPlayInfo: inputSource:$inputSource,musicName:$musicName,artistName:$artistName"
    }

    private fun onArtistNameUpdated(artistName: String) {
        beforeNotifyPlayInfo2("artistName", selectedDevice?.getDeviceSession())
    }

    /**
     * Opens the top panel of the party box.
     */
    internal fun openCalvoLinPanel(
        activity: CommonHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        val device = this.selectedDevice
        if (device != null) {
            activity.launchDeviceActivity(
                CalvoLinTopPanelActivity::class.java,
                device
            )
            // "0" means the panel was launched and "-1" means there is no selected device.
            callback.invoke("0", null, null)
        } else {
            DebugLog2.error(TAG){topPanelSettingsDeviceMissingMessage(this)}
            callback.invoke("-1", null, null)
        }
    }

    /**
     * Reports whether OTA updates are available for the device and its microphones.
     */
    internal fun getOtaStatus(
        activity: DeviceControlHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        viewModelScope.launch {
            // A device in discoverable mode gets "-1" at once, and no update model is fetched for
            // it.
            if (selectedDevice?.isBtDiscoverable() == true) {
                callback.invoke("-1", "", null)
                return@launch
            }
            var hasMainDeviceOta = false
            val remoteUpdateModel = this@AbsPBProtocolHybridViewModel.syncGetRemoteUpdateModelEntry(
                    activity).await()
            try {
                // An exception while checking the local file is logged and treated as no main
                // device update.
                if (remoteUpdateModel?.hasLocalFile() == true) {
                    hasMainDeviceOta = true
                }
            } catch (e: Exception) {
                DebugLog2.errorWithThrowable(TAG,e) {
                    "handleGetOtaStatus() >>> syncGetRemoteUpdateModel error = $e"
                }
            }
            val jaldeTraDevice: WirelessMicDevice? =
                if (hasMainDeviceOta) null else getExtendedDeviceOf(this@AbsPBProtocolHybridViewModel)
            val isMicA = jaldeTraDevice != null && jaldeTraDevice.isAnyMicOtaAvailable()
            var isJaldeTraUpdateModelValid = false
            // The extended mic lookup runs only when the main device has no update, so a pending
            // main update always reports this flag as false.
            if (!hasMainDeviceOta && isMicA && getJaldeTraUpdateModel() != null) {
                isJaldeTraUpdateModelValid = true
            }

            var hasMicOta = false
            // The mic update model is fetched whatever the main device result is. A failure is
            // logged and counted as no mic update, so the page still gets an answer.
            try {
                selectedDevice?.fetchJaldeTraMicRemoteUpdateModel(
                    activity,
                    TAG)?.await()?.let {
                    if (it.hasLocalFile()) {
                        hasMicOta = true
                    }
                }
            } catch (e: Exception) {
                DebugLog2.errorWithThrowable(TAG,e) {
                    "handleGetOtaStatus() >>> fetchJaldeTraMicRemoteUpdateModel error = $e"
                }
            }
            // The capability flags are serialized to JSON and returned with code "0".
            val result = Tools.toJsonObject(
                DeviceCapabilities(
                    hasMainDeviceOta,
                    isJaldeTraUpdateModelValid,
                    hasMicOta
                )
            )
            callback.invoke("0", null, result)
        }
    }

}
