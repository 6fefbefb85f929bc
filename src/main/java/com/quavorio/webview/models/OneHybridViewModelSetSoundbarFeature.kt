package com.quavorio.webview.models

import com.google.gson.JsonObject
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.AudioSync
import com.quavorio.command.one.bean.RearSpeakerVolume
import com.quavorio.command.one.bean.SetSmartModeRequest
import com.quavorio.connect.sendPortBooleanRequest
import com.quavorio.connect.setAudioSync
import com.quavorio.connect.syncCmd
import com.quavorio.log.DebugLog2
import com.quavorio.webview.SoundbarFeature
import commands.setSmartMode
import app.locale2.JsonUtils

internal suspend fun OneHybridViewModel.handleSetSoundbarFeature(
    data: JsonObject?,
    callback: (status: String, message: String?, errorData: Any?) -> Unit
) {
    try {
        // A null request body makes the !! throw, which the catch below reports as "-1".
        val soundbarFeature = data?.let {
            JsonUtils.fromJson(
                it.toString(),
                SoundbarFeature.SetSoundbarFeature::class.java
            )
        }!!
        // Each field is optional and handled on its own; absent fields leave state and device
        // untouched.
        soundbarFeature.audioSync?.let {
            val level = it.toInt()
            // If audioSync2 is null, state keeps null there, but the level is still sent to the
            // device.
            val audioSync2 = state.soundbarFeature.audioSync2?.copy(level, true)
            // State is updated before the device command, so the UI shows the new value even if
            // sending fails.
            setState(state.copy(soundbarFeature = state.soundbarFeature.copy(audioSync2 = audioSync2)))
            device.setAudioSync("OneHybridViewModel", AudioSync(level.toString()))
        }
        soundbarFeature.rearSpeakerLevel?.let {
            val level = it.toInt()
            device.syncCmd(
                EnumCommandMapping.SET_REAR_SPEAKER_VOLUME,
                JsonUtils.toJson(RearSpeakerVolume(level.toString()))
            )
        }
        soundbarFeature.pureVoiceStatus?.let {
            setState(state.copy(soundbarFeature = state.soundbarFeature.copy(pureVoiceOnOff = it)))
            // the device expects "1" for on and "0" for off
            device.sendPortBooleanRequest("OneHybridViewModel.handleSetSoundbarFeature.pureVoice", if (it) "1" else "0")
        }
        soundbarFeature.smartMode?.let {
            DebugLog2.info(
                "OneHybridViewModel"
            ) { "SMART_MODE handleSet() >>> [${device.uuid}] smartMode:$it" }
            // A null switch status is treated as off, giving index 0 and "off".
            val activeIndex = if (it.swichStatus == true) 1 else 0
            val setSmartModeRequest = SetSmartModeRequest(
                if (it.swichStatus == true) "on" else "off",
                activeIndex,
                it.supportList
            )
            DebugLog2.debug(
                "OneHybridViewModel"
            ) { "SMART_MODE handleSet() >>> [${device.uuid}] setSmartModeRequest:$setSmartModeRequest" }
            setState(state.copy(soundbarFeature = state.soundbarFeature.copy(smartModeV2 = it)))
            device.setSmartMode(setSmartModeRequest)
        }
        callback("0", null, null)
    } catch (e: Throwable) {
        e.printStackTrace()
        callback("-1", e.message, null)
    }
}
