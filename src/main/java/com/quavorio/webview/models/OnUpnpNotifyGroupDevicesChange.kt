/*
 * Applies a group-devices change notification to the view model, handling each payload section on
 * its own: rear speakers, surround level, EQ list, product settings and smart mode. A null result,
 * or any absent section, is skipped with no effect. Smart mode is merged into the stored soundbar
 * feature and then sent on the main dispatcher.
 */
package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import com.quavorio.command.one.bean.GroupDevicesChangeItem
import com.quavorio.command.one.bean.ProdSetting
import com.quavorio.log.DebugLog2
import com.quavorio.webview.SoundbarFeature
import app.thread.AppDispatchers
import kotlinx.coroutines.launch

suspend fun OneCommanderGroupHybridViewModel.onUpnpNotifyGroupDevicesChange(result: GroupDevicesChangeItem?) {
    result?.payload?.rearSpeakerStatus?.rears?.let { rears ->
        updateDeviceInfo()
        rearSpeakers = rears
        updateJsSoundbarFeature2(rears)
    }
    result?.payload?.surroundState?.level?.let { level ->
        setSoundbarLevel(level.toInt())
    }
    result?.payload?.eqList?.let {
        emitGetEqEvent(null, it)
    }
    result?.payload?.prodSetting?.let {
        if (it.containsKey(ProdSetting.FlexListening.value)) {
            pushBroadcastingInfo(it)
        }
        if (it.containsKey(ProdSetting.PureVoice.value)) {
            updateSoundbarStatus(it.isPureVoiceOn())
        }
    }
    // When both surroundState and surroundInfo carry a level, this later call wins.
    result?.payload?.surroundInfo?.surroundLevel?.let { level ->
        setSoundbarLevel(level.toInt())
    }
    result?.payload?.smartMode?.let { smartMode ->
        DebugLog2.debug("OneCommanderGroupHybridViewModel") { "SMART_MODE onUpnpNotifyGroupDevicesChange() >>> [${selectedDevice.uuid}] smartMode:${smartMode}" }
        // True if either field signals it, e.g. autoModeSwitch 0 with status "on" still yields
        // true.
        val autoSwitch: Boolean = (smartMode.autoModeSwitch == 1 || smartMode.status == "on")
        smartMode.manualMode.let { manualMode ->
            val smartModeFeature = SoundbarFeature.SmartMode(
                autoSwitch = autoSwitch,
                activeIndex = manualMode,
                supportList = selectedDevice.getSmartModeInfo()?.smartModeInfo?.supportManualModes,
            )
            val feature = roonReadyState.jsSoundbarFeature.copy(
                smartMode = smartModeFeature
            )
            // State is replaced before the main-thread notification, so readers see the new
            // feature first.
            roonReadyState = roonReadyState.copy(jsSoundbarFeature = feature)
            viewModelScope.launch(AppDispatchers.mainDispatcher()) {
                notifySoundbarFeature2(feature)
            }
        }
    }
}
