package com.quavorio.webview.models.luxury

import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingEffectInfoList
import com.quavorio.webview.LightControlInfo
import com.quavorio.webview.LightPattern
import com.quavorio.webview.LightingElement
import com.quavorio.webview.models.DCHybridViewModelDelegate
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

internal class LuxuryV5HybridViewModel : DCHybridViewModelDelegate<
    Any,
    Any,
    AbstractBTDeviceInfo,
    GeneralRole,
    GeneralRole,
    AbstractBTDeviceInfo,
        LuxuryV5DeviceInfo
>() {

    companion object {
        private const val TAG = "LuxuryV5HybridViewModel"
    }

    private var connectionStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var brEdrStatusCallback: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    private var identifyTaskRunning = false
    
    private var deviceTaskJob: Job? = null

    private fun getLightControlInfo(callback: (String, String?, Any?) -> Unit) {
        viewModelScope.launch {
            refreshOnResume()
            refreshOnStop()
            resetState()
            try {
                val device = getSelectedDevice()

                val listLock = CompletableDeferred<IV5Payload>()
                val listenList = arrayOf(
                    V5DevInfoFeatID.LightingEffectInfoList,
                    V5DevInfoFeatID.LightBrightness,
                    V5DevInfoFeatID.LightingSpeed,
                    V5DevInfoFeatID.LightingGroupID,
                    V5DevInfoFeatID.LightingLoopInfo,
                )

                // Completes the wait once the effect list arrives
                val listener = object : IV5PayloadListener {
                    override fun onV5Payload(payload: IV5Payload) {
                        if (payload is V5LightingEffectInfoList) {
                            listLock.complete(payload)
                        }
                    }
                }

                device.asyncGetDevInfoFeat(listenList, device.isBtBusy())
                device.addListener(listener)

                // runCatching also catches the timeout cancellation, so a missing effect list
                // gives a null result and the "-1" reply below, not the catch block.
                val result = runCatching {
                    // Waits at most 6000 ms for the effect list; the other listed features are not
                    // awaited.
                    withTimeout(6000) {
                        listLock.await()
                    }
                }
                if (result.isFailure) device.registerListener(listener)
                val result2 = result.getOrNull()

                // The deferred is only ever completed with a V5LightingEffectInfoList, so the cast
                // holds; a null result stays null.
                val effectInfoListFeat = result2 as V5LightingEffectInfoList?
                val lightBrightnessFeat = getLuxuryState().lightControlInfoState

                val speedLevel = getLuxuryState().lightBrightness.brightnessLevel
                val enabled = lightBrightnessFeat.isEnabled
                val speed = lightBrightnessFeat.speedLevel

                // Both the effect list and the brightness level must be present, otherwise the
                // caller gets "-1" with no data.
                if (effectInfoListFeat != null && speedLevel != null) {

                    val allEffects = effectInfoListFeat
                        .effectInfoList
                        .map {
                            "effectId=${it.effectId}, isActive=${it.isActive}, colorId=${it.colorId}, loopInfo=${it.loopInfo}"
                        }
                    DebugLog.debug(TAG, "getLightControlInfo() >>> All effects: $allEffects")

                    // Get active effect
                    val activeEffect = effectInfoListFeat.effectInfoList.firstOrNull { it.isActive }

                    DebugLog.debug(TAG, "getLightControlInfo() >>> Active effect: effectId=${activeEffect?.effectId}, colorId=${activeEffect?.colorId}, isActive=${activeEffect?.isActive}, loopInfo=${activeEffect?.loopInfo}, customColor=${activeEffect?.customColor}")

                    val lightingEffectInfoList = effectInfoListFeat.effectInfoList.map {

                        LightPattern(
                            effectId = it.effectId.toString(),
                            activeStatus = it.isActive,
                            presetId = it.colorId.takeUnless { colorId -> colorId == 193 }?.toString() ?: "",
                            customColor = it.customColor?.let { color -> "#%02X%02X%02X".format(color.red, color.green, color.blue) },
                            loop = when (it.loopInfo) {
                                // loopInfo 1 means no loop and 2 means loop; any other value
                                // leaves loop as null.
                                1 -> false
                                2 -> true
                                else -> null
                            },
                        )
                    }
                    
                    DebugLog.debug(TAG, "getLightControlInfo() >>> Converted ${lightingEffectInfoList.size} effects to LightPattern list")

                    val payload = LightControlInfo(
                        rgb = enabled,
                        lightingInfoList = lightingEffectInfoList,
                        brightness = speedLevel,
                        speed = speed,
                        element = listOf(LightingElement("1", lightBrightnessFeat.element1Active), LightingElement("2", lightBrightnessFeat.element2Active)),
                    ).also { payload ->
                        lightBrightnessFeat.apply {
                            effectId = activeEffect?.effectId
                            // Gets the local speedLevel, which holds
                            // lightBrightness.brightnessLevel, not a speed.
                            brightnessLevel = speedLevel
                            // Inside apply, the bare name speedLevel resolves to the local
                            // brightness value, so this. is needed to assign the state's own speed
                            // field.
                            this.speedLevel = speed
                            activeEffect?.customColor?.let {
                                customColorRed = it.red
                                customColorGreen = it.green
                                customColorBlue = it.blue
                            }
                            presetId = activeEffect?.colorId?.toString() ?: ""
                            loop = when (activeEffect?.loopInfo) {
                                1 -> false
                                2 -> true
                                else -> null
                            }
                            // toList stores a separate list, so later changes to the feature's
                            // list do not reach the state.
                            effectInfoList = effectInfoListFeat.effectInfoList.toList()
                        }
                    }

                    DebugLog.debug(TAG, "getLightControlInfo() >>> success: active effect ID=${activeEffect?.effectId}, colorId=${activeEffect?.colorId}")
                    DebugLog.debug(TAG, "getLightControlInfo() >>> Sending to JS: ${Tools.toJsonObject(payload)}")
                    // "0" with a JSON object means success; failures send "-1" with a message and
                    // no data.
                    callback("0", null, Tools.toJsonObject(payload))

                    // If no active effect found, request LightShow
                    if (activeEffect == null) {
                        // Sent only after the reply, and only when no effect is active.
                        getSelectedDevice().asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.LightShow), getSelectedDevice().isBtBusy())
                    }
                } else {
                    DebugLog.warn(TAG, "getLightControlInfo() >>> failed to get light info - effectInfoList: ${effectInfoListFeat != null}, lightBrightness: ${speedLevel != null}")
                    callback("-1", "Failed to get light control info", null)
                }
            } catch (e: Throwable) {
                DebugLog.error(TAG, "getLightControlInfo() >>> error: $e")
                callback("-1", "getLightControlInfo failed: $e", null)
            }
        }
    }

    private data class SetBedsideLampTemperature(
        val temperature: Int,
        val hexColor: String?,
    )

    private fun onBassBoostChanged(bassBoost: V5BassBoost) {
        /**
         * Runs the bass boost block on the main dispatcher.
         */
        viewModelScope.launch(AppDispatchers.main()) {
            onBassBoostChangedBlock(bassBoost, this@LuxuryV5HybridViewModel)
        }
    }

}
