/*
 * Applies a soundbar feature request, given as JSON, to the selected device and reports the result
 * through the callback. run parses the payload, then handles each field that is present in a fixed
 * order: audio sync, rear speaker level, pure voice, then smart mode. Each step waits for its
 * device call before the next one starts. Any exception stops the remaining steps and is reported
 * as "-1" with its message. If every step completes, "0" is reported instead.
 */
package com.quavorio.webview.models

import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.command.one.EnumCommandMapping
import com.quavorio.command.one.bean.AudioSync
import com.quavorio.command.one.bean.RearSpeakerVolume
import com.quavorio.command.one.bean.SetSmartModeRequest
import com.quavorio.connect.syncCmd
import com.quavorio.connect.syncSetAudioSyncWithTimeout
import com.quavorio.connect.syncSetProdSettingWithTimeout
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.quavorio.webview.SoundbarFeature

class SetSoundbarFeatureRunner(
    private val data: JsonObject?,
    private val callback: (String, String?, Any?) -> Unit,
    private val model: OneCommanderGroupHybridViewModel
) {

    suspend fun run() {
        val model = model
        val callback = callback
        try {

            // The !! throws when data is null or parses to null, so the catch block reports such a
            // payload as "-1".
            val c = data?.let { JsonUtils.fromJson(it.toString(), SoundbarFeature.SetSoundbarFeature::class.java) }!!
            // The cached state is updated before the device call, so it holds the new level, with
            // enable set to true, even if the send then fails. If no audioSync is cached, the
            // cached value stays null.
            c.audioSync?.let { level ->
                model.roonReadyState = model.roonReadyState.copy(
                    jsSoundbarFeature = model.roonReadyState.jsSoundbarFeature.copy(
                        audioSync = model.roonReadyState.jsSoundbarFeature.audioSync?.copy(
                            level = level,
                            enable = true,
                        ),
                    ),
                )
                model.selectedDevice.syncSetAudioSyncWithTimeout(
                    "OneCommanderGroupHybridViewModel",
                    AudioSync(level.toString()),
                    Tools.tryImpatientlyPort2(model.selectedDevice),
                )
            }
            // The level goes out as a string inside a RearSpeakerVolume JSON payload, and no
            // cached state is updated for it.
            c.rearSpeakerLevel?.let { level ->
                // Sent over Wi-Fi when connected, else over BLE, then waits for the device's reply.
                model.selectedDevice.syncCmd(
                    EnumCommandMapping.SET_REAR_SPEAKER_VOLUME,
                    JsonUtils.toJson(RearSpeakerVolume(level.toString())),
                    Tools.tryImpatientlyPort2(model.selectedDevice),
                )
            }
            c.pureVoiceStatus?.let { pureVoiceStatus ->
                model.selectedDevice.syncSetProdSettingWithTimeout(
                    "OneCommanderGroupHybridViewModel.handleSetSoundbarFeature.pureVoice",
                    pureVoice = if (pureVoiceStatus) "1" else "0",
                    port = Tools.tryImpatientlyPort2(model.selectedDevice),
                )
            }
            c.smartMode?.let { smartMode ->
                DebugLog2.debug("OneCommanderGroupHybridViewModel") { "SMART_MODE handleSet() >>> [${model.selectedDevice.uuid}] smartMode:$smartMode" }
                // A null autoSwitch counts as false. For example, autoSwitch true with activeIndex
                // 2 gives "on", 1 and 2.
                val setSmartModeRequest = SetSmartModeRequest(
                    status = if (smartMode.autoSwitch == true) "on" else "off",
                    autoModeSwitch = if (smartMode.autoSwitch == true) 1 else 0,
                    manualMode = smartMode.activeIndex,
                )
                DebugLog2.info("OneCommanderGroupHybridViewModel") { "SMART_MODE handleSet() >>> [${model.selectedDevice.uuid}] setSmartModeRequest:$setSmartModeRequest" }
                model.selectedDevice.setSmartMode(
                    req = setSmartModeRequest,
                    port = Tools.tryImpatientlyPort2(model.selectedDevice),
                )
            }
            // This line is reached only when every present field's call has returned without
            // throwing.
            callback.invoke("0", null, null)
        } catch (t: Throwable) {
            t.printStackTrace()
            callback.invoke("-1", t.message, null)
        }
    }
}
