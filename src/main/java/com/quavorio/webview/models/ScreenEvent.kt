/*
 * Closed set of one-off screen events: most are navigation targets that carry the BtV4Device they
 * concern, and the rest cover opening an app, OTA success and a factory-restore confirmation.
 */
package com.quavorio.webview.models

import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.webview.RedirectionAppInfo
import devices.BtV4Device
import kotlinx.coroutines.CompletableDeferred

sealed class ScreenEvent {
    data class DeviceChange(val newDevice: BtV4Device) : ScreenEvent()
    data class EnterRename(val device: BtV4Device) : ScreenEvent()
    data class EnterProductInfo(val device: BtV4Device) : ScreenEvent()
    /**
     * Carries both the target device and the RemoteUpdateModel for the update screen.
     */
    data class EnterOTA(val device: BtV4Device, val remoteUpdateModel: RemoteUpdateModel) :
        ScreenEvent()

    data class OpenApp(val appName: RedirectionAppInfo.AppName) : ScreenEvent()
    data object OTASuccess : ScreenEvent()
    /**
     * The receiver completes confirmRet with true or false, which resumes a sender suspended on
     * await().
     */
    data class FactoryRestore(val confirmRet: CompletableDeferred<Boolean>) : ScreenEvent()
    data class EnterPitchShifter(val device: BtV4Device) : ScreenEvent()

}
