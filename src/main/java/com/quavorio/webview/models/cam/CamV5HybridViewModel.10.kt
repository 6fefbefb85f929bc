package com.quavorio.webview.models.cam

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5DeviceName
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingEffectInfoList
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.LightControlInfo
import com.quavorio.webview.LightPattern
import com.quavorio.webview.LightingElement
import com.quavorio.webview.models.DCHybridViewModelDelegate
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

class CamV5HybridViewModel(
    private var device: CamV5DeviceInfo,
    private val activityRef: WeakReference<DeviceControlHybridActivity>,
    private val launcher: ActivityResultLauncher<Intent>,
    private val entrySource: String,
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, CamV5DeviceInfo>(
) {


    private var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? =
        null

    private var brEdrStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? =
        null

    private lateinit var bridge: JsEventCallback

    private var isPresetEq = true

    private var pendingJob: Job? = null

    /**
     * With replay = 0 a collector that subscribes after an emission never sees that version.
     */
    private val firmwareVersionFlow = MutableSharedFlow<V5FirmwareVersion>(replay = 0)


    private data class SetBedsideLampTemperature(
        val temperature: Int, val hexColor: String?
    )


    /**
     * Clears the light state, asks for five lighting features, then reports once through the
     * callback: "0" with the JSON object on success, "-1" with a message on any failure.
     */
    private fun getLightControlInfo(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            resetLightControlState()
            resetLightPatternState()
            resetLightElementState()
            runCatching {
                selectedDevice.asyncGetDevInfoFeat(
                    arrayOf(
                        V5DevInfoFeatID.LightingEffectInfoList,
                        V5DevInfoFeatID.LightBrightness,
                        V5DevInfoFeatID.LightingSpeed,
                        V5DevInfoFeatID.LightingGroupID,
                        V5DevInfoFeatID.LightingLoopInfo
                    ),
                    selectedDevice.isBtBusy
                )
                // Only the effect list is awaited; brightness, speed and enabled state are read
                // from settings right after, as they stand at that moment.
                val effectInfoList = selectedDevice.awaitDevInfo<V5LightingEffectInfoList>()
                val lightBrightness = settings.lightBrightness.value
                val isEnabled = settings.lightControlInfoState.isEnabled
                val speedLevel = settings.lightControlInfoState.lightSpeedPosition

                // Speed and enabled state are not checked, so only a missing effect list or
                // brightness yields "-1".
                if (effectInfoList != null && lightBrightness != null) {
                    DebugLog.debug(
                        TAG,
                        "getLightControlInfo() >>> All effects: ${effectInfoList.effectInfoList.map { "effectId=${it.effectId}, isActive=${it.isActive}, colorId=${it.colorId}, loopInfo=${it.loopInfo}" }}",
                    )

                    // If several effects report active, only the first in list order is used; none
                    // active leaves this null and triggers the light show request below.
                    val activeEffect = effectInfoList.effectInfoList.find { it.isActive }

                    val activeEffectId = activeEffect?.effectId

                    val activeColorId = activeEffect?.colorId

                    val activeIsActive = activeEffect?.isActive

                    val activeLoopInfo = activeEffect?.loopInfo

                    val activeCustomColor = activeEffect?.customColor

                    DebugLog.debug(
                        TAG,


                        "getLightControlInfo() >>> Active effect: " +
                                "effectId=$activeEffectId, " +
                                "colorId=$activeColorId, " +
                                "isActive=$activeIsActive, " +
                                "loopInfo=$activeLoopInfo, " +
                                "customColor=$activeCustomColor"
                    )


                    // Convert all effects to LightPattern list; color id 193 carries no preset
                    val lightPatterns = effectInfoList.effectInfoList.map { effect ->
                        LightPattern(
                            id = effect.effectId.toString(),
                            isActive = effect.isActive,
                            colorPresetId = if (effect.colorId != 193) effect.colorId.toString() else "",
                            customColorCode = effect.customColor?.let { color ->
                                "#%02X%02X%02X".format(color.red, color.green, color.blue)
                            },
                            loopInfo = when (effect.loopInfo) {
                                // Loop info 1 means off and 2 means on; any other value becomes
                                // null rather than false.
                                1 -> false
                                2 -> true
                                else -> null
                            }
                        )
                    }
                    DebugLog.debug(
                        TAG,
                        "getLightControlInfo() >>> Converted ${lightPatterns.size} effects to LightPattern list"
                    )

                    // Element "1" is lamp A and "2" is lamp B.
                    val lightingElements = mutableListOf(
                        LightingElement(
                            "1", settings.lightControlInfoState.lightCurrentLampAEnabled
                        ), LightingElement(
                            "2", settings.lightControlInfoState.lightCurrentLampBEnabled
                        )
                    )


                    val lightControlInfo = LightControlInfo(
                        isEnabled = isEnabled,
                        effectInfoList = lightPatterns,
                        lightBrightness = lightBrightness,
                        lightSpeed = speedLevel,
                        lightElement = lightingElements
                    )


                    settings.lightControlInfoState.apply {
                        selectedEffectId = activeEffect?.effectId
                        selectedBrightness = lightBrightness
                        lightSpeedPosition = speedLevel
                        // Channels are written only when the active effect has a custom colour;
                        // the pattern list carries the same colour as "#RRGGBB", so 255, 128, 0
                        // becomes "#FF8000".
                        activeEffect?.customColor?.let {
                            selectedColorRed = it.red
                            selectedColorGreen = it.green
                            selectedColorBlue = it.blue
                        }
                        // Unlike the pattern list, colour id 193 is kept here as "193", and only a
                        // missing active effect gives "".
                        selectedPresetId = activeEffect?.colorId?.toString() ?: ""
                        loopInfo = when (activeEffect?.loopInfo) {
                            1 -> false
                            2 -> true
                            else -> null
                        }
                        selectedFeature = effectInfoList.effectInfoList.toList()
                    }

                    DebugLog.debug(
                        TAG,
                        "getLightControlInfo() >>> success: active effect ID=${activeEffect?.effectId}, colorId=${activeEffect?.colorId}",
                    )
                    // Brings Tools into scope so toJsonObject can be called on lightControlInfo.
                    with(Tools) {
                        DebugLog.debug(
                            TAG,
                            "getLightControlInfo() >>> Sending to JS: ${lightControlInfo.toJsonObject()}",
                        )
                        callback("0", null, lightControlInfo.toJsonObject())
                    }

                    // If no effect is active, request light show info
                    if (activeEffect == null) {
                        // Sent after the callback has already fired, so its result never reaches
                        // this caller.
                        selectedDevice.asyncGetDevInfoFeat(
                            arrayOf(V5DevInfoFeatID.LightShow), selectedDevice.isBtBusy
                        )
                    }
                } else {
                    DebugLog.warn(
                        TAG,
                        "getLightControlInfo() >>> failed to get light info - " + "effectInfoList: ${effectInfoList != null}, lightBrightness: ${lightBrightness != null}"
                    )
                    callback("-1", "Failed to get light control info", null)
                }
            }.onFailure { throwable ->
                DebugLog.error(
                    TAG,
                    "getLightControlInfo() >>> error: $throwable"
                )
                callback("-1", "getLightControlInfo failed: $throwable", null)
            }
        }
    }


    /**
     * Rebuilds the whole device info from selectedDevice and pushes it on the main dispatcher.
     */
    private fun onDeviceName(deviceName: V5DeviceName) {
        viewModelScope.launch(AppDispatchers.main()) {
            notifyDeviceInfo2(stateHolder.buildDeviceInfo(selectedDevice))
        }
    }

    companion object {
        private const val TAG = "CamV5HybridViewModel"
    }
}
