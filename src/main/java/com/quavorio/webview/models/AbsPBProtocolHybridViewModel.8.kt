package com.quavorio.webview.models

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.disconnectGatt
import com.quavorio.connect.hasValidAlias
import com.quavorio.connect.isHomeBtDevice
import com.quavorio.connect.isCalvoLinDevice
import com.quavorio.connect.syncConnect
import com.quavorio.connect.syncSetBravoNixStatusWithTimeout
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.fetchPBDeviceUpdateModel2
import com.quavorio.fetchCalvoLinMicRemoteUpdateModel2
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog2
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.calvolin.miceffect.CalvoLinMicEffectActivity
import com.quavorio.product.list.PBBottomConfirmDialog
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.repository.HKStudioRepository
import device.control.CalvoLinCommands
import devices.WirelessMicDevice
import app.thread.AppDispatchers
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model for Webview hybrid activites.
 *
 * @property uuid device instance uuid
 */
abstract class AbsPBProtocolHybridViewModel(
    activity: DeviceControlHybridActivity,
    private val uuid: String,
    internal val activityResultLauncher: ActivityResultLauncher<Intent>,
) : DCHybridViewModelDelegate<CalvoLinCommands, Any, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice, CalvoLinDevice>() {

    private var connectionListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>?) -> Unit)? = null

    internal var resultCallback: ((command: String?, statusCode: String?, data: Any?) -> Unit)? = null

    private var confirmDialog: PBBottomConfirmDialog? = null

    /**
     * Held weakly so the view model does not keep the activity alive.
     */
    private val activityRef = WeakReference(activity)

    private val discoverListener: DiscoverListener

    private var hkStudioRepository: HKStudioRepository? = null

    companion object {
        private const val PBVM_TAG = "AbsPBHybridViewModel"
    }

    private fun notifyLightInfo3() {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(PBVM_TAG) {
                "notifyLightInfo() >>> LIGHT_INFO_RELATED cant find device instance by uuid[$uuid]"
            }
            return
        }

        val isStudioDevice = device.isHomeBtDevice() && device.hasValidAlias()
        DebugLog2.debug(PBVM_TAG) { "notifyLightInfo() >>> LIGHT_INFO_RELATED uuid[$uuid] isStudioDevice : $isStudioDevice" }

        when {
            isStudioDevice -> refreshDeviceState2()

            device.isCalvoLinDevice() -> notifyCalvoLinBtLightInfo3()

            else -> {
                val lightInfo = BeanMap.toJsLightInfo(device)
                // With no mappable light info, nothing is sent to the page.
                if (lightInfo == null) {
                    DebugLog2.error(PBVM_TAG) { "notifyLightInfo() >>> LIGHT_INFO_RELATED uuid[$uuid] cant find lightInfo" }
                    return
                }
                DebugLog2.debug(PBVM_TAG) {
                    "notifyLightInfo() >>> LIGHT_INFO_RELATED " +
                            "type: ${lightInfo.type}, " +
                            "btName : ${lightInfo.btName}, " +
                            "displayName : ${lightInfo.displayName}, " +
                            "volume : ${lightInfo.volume}, " +
                            "eqPresetActiveId : ${lightInfo.eqPresetActiveId}, " +
                            "ready : ${lightInfo.ready}, " +
                            "onlineStatus : ${lightInfo.onlineStatus}, " +
                            "timeStamp: ${lightInfo.timeStamp}, " +
                            "networkType: ${lightInfo.networkType}, " +
                            "actualUuid : ${lightInfo.actualUuid}, " +
                            "btDeviceFetureRange : ${lightInfo.btDeviceFetureRange}, " +
                            "firmwareIconUrl : ${lightInfo.firmwareIconUrl?.asEncodedUrlStrings()}, " +
                            "buildInName: ${lightInfo.buildInName}, " +
                            "deviceName : ${lightInfo.deviceName}, " +
                            "imagePath : ${lightInfo.imagePath}, " +
                            "activateSmartLight : ${lightInfo.activateSmartLight}, " +
                            "isHomeBtDevice : ${lightInfo.isHomeBtDevice}, " +
                            "familyCode: ${lightInfo.familyCode}, " +
                            "lightCuesType : ${lightInfo.lightCuesType}, " +
                            "skinCode: ${lightInfo.skinCode}, " +
                            "musicVisualSupport: ${lightInfo.musicVisualSupport}, " +
                            "musicVisual: ${lightInfo.musicVisual}, " +
                            "controlPriority: ${lightInfo.controlPriority}, " +
                            "controlPriorityTimeStamp :${lightInfo.controlPriorityTimeStamp}, " +
                            "castMethod: ${lightInfo.castMethod},"
                }
                // Only this branch pushes the mapped light info directly. The other branches go
                // through their own refresh paths.
                notifyLightInfo2(lightInfo)
            }
        }
    }

    internal fun enterMicEffects(activity: CommonHybridActivity, callback: (String?, String?, Any?) -> Unit) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.error(PBVM_TAG) {
                "handleEnterMicEffects() >>> cant find device instance by uuid[${uuid}]"
            }
            // Status codes are strings: "0" for success and "-1" for failure.
            callback.invoke((-1).toString(), null, null)
            return
        }

        // The launch result decides the status. A device that is found but fails to launch still
        // reports "-1".
        val isSuccess = activity.launchDeviceActivity(CalvoLinMicEffectActivity::class.java, device)
        if (isSuccess) {
            callback.invoke("0", null, null)
        } else {
            callback.invoke("-1", null, null)
        }
    }

    /**
     * Power off target device
     */
    private fun handlePowerOff(targetDevice: CalvoLinDevice, activity: CommonHybridActivity) {
        DebugLog2.debug(PBVM_TAG) { "handlePowerOff() >>> show confirm dialog" }

        // Dismisses any earlier dialog so that at most one confirm dialog is shown, and
        // confirmDialog always refers to the visible one.
        confirmDialog?.dismiss()
        val powerOffDialog = PBBottomConfirmDialog(
            activity = activity,
            onConfirmed = onClickListener@{
                // Calls the three-argument overload, so this does not recurse into the dialog
                // method.
                handlePowerOff(targetDevice, this, activity)
            }
        )

        powerOffDialog.applyType(
            when {
                // Phones and devices that support standby get the standby dialog instead of power
                // off.
                targetDevice.isPhone || targetDevice.isStandbySupported() -> PBBottomConfirmDialog.DIALOG_TYPE.STANDBY
                else -> PBBottomConfirmDialog.DIALOG_TYPE.POWER_OFF
            }
        )
        powerOffDialog.show()
        confirmDialog = powerOffDialog
    }

    /**
     * The returned deferred is always completed before it is returned, on every path. Callers may
     * await it without waiting on anything else.
     */
    private suspend fun syncGetRemoteUpdateModel(context: Context): CompletableDeferred<RemoteUpdateModel?> {
        val callbackDeferred = CompletableDeferred<RemoteUpdateModel?>()
        // All lookups and model updates run on the single dispatcher, so they are serialized with
        // other work queued there.
        withContext(AppDispatchers.singleDispatcher) {
            val device = selectedDevice
            if (device == null) {
                DebugLog2.warn(PBVM_TAG) {
                    "syncGetRemoteUpdateModel() >>> missing device by uuid[$deviceUuid]"
                }
                callbackDeferred.complete(null)
                return@withContext
            }

            val deviceOtaModel = fetchPBDeviceUpdateModel2(
                device = device,
                context = context,
                tag = PBVM_TAG
            )
            // The device OTA model takes priority. The mic model is only checked when the device
            // has none.
            if (deviceOtaModel != null) {
                DebugLog2.debug(PBVM_TAG) { "syncGetRemoteUpdateModel() >>> deviceOtaModel:$deviceOtaModel" }
                setRemoteUpdateModel(deviceOtaModel)
                callbackDeferred.complete(deviceOtaModel)
                return@withContext
            }

            val micOtaModel = if (device is WirelessMicDevice && device.isAnyMicOtaAvailable()) {
                DebugLog2.debug(PBVM_TAG) { "syncGetRemoteUpdateModel() >>> micOtaModel:$deviceOtaModel" }
                fetchCalvoLinMicRemoteUpdateModel2(device, context, PBVM_TAG)
            } else {
                DebugLog2.debug(PBVM_TAG) { "syncGetRemoteUpdateModel() >>> don't support mic" }
                null
            }
            // Called on every path that reaches here, even when micOtaModel is null.
            setJaldeTraUpdateModel(micOtaModel)
            callbackDeferred.complete(micOtaModel)
        }
        return callbackDeferred
    }

    internal suspend fun getLightControlInfo(data: JsonObject, callback: (command: String?, statusCode: String?, data: Any?) -> Unit) {
        val device = selectedDevice
        if (device == null) {
            DebugLog2.warn(PBVM_TAG) { "handleGetLightControlInfo() >>> device is null" }
            callback.invoke((-1).toString(), null, null)
            return
        }

        DebugLog2.debug(PBVM_TAG) { "handleGetLightControlInfo() >>> uuid: $uuid" }

        // When hkStudioRepository is null, nothing is requested and callback is never invoked.
        hkStudioRepository?.getUniversalLightInfo(
            device = device,
            tag = PBVM_TAG,
            callback = { lightInfo ->
                val lightCues = buildLightCues(lightInfo)
                val lightControlInfo = LightControlInfo(
                    displayMode = if (lightInfo.isSmartMode()) LightControlMode.STUDIO else LightControlMode.CALVOLIN,
                    lightCues = lightCues,
                    normalLightCues = lightCues,
                    controlPriority = lightInfo.controlPriority,
                    dynamicSync = lightInfo.dynamicSync,
                    prismPowerCuesMode = lightInfo.prismPowerCuesMode,
                    lightSync = lightInfo.controlMode == 1,
                )
                DebugLog2.debug(PBVM_TAG) { "handleGetLightControlInfo() >>> onResult $lightControlInfo" }
                callback.invoke("0", null, lightControlInfo.toJson())
            }
        )
    }

    /**
     * Chooses the transport by whether the classic link is busy. If it is, the status goes over
     * BR_EDR as invokeSource 1. Otherwise the device is connected first and the status is sent as
     * invokeSource 2. The result is true only if the status call succeeds.
     */
    private suspend fun syncCalvoLinEnterBravoNix(context: Context, device: CalvoLinDevice, bravonixStatus: Boolean): Boolean =
        if (device.isBtBusy()) {
            syncSetBravoNixStatusWithTimeout(
                device = device, tag = PBVM_TAG,
                bravonixStatus = bravonixStatus,
                invokeSource = 1
            ).also {
                DebugLog2.info(PBVM_TAG) {
                    "syncInvokeBravoNix() >>> BR_EDR $it device[${device.displayName}]"
                }
            }
        } else {
            // Read before connecting, so the check at the end sees whether the device was bonded
            // before this call, not after.
            val isBonded = device.isBtBonded()

            val isConnectSuccess = device.syncConnect(context)
            // If the connect fails, return false without sending any status.
            if (!isConnectSuccess) {
                DebugLog2.warn(PBVM_TAG) {
                    "syncInvokeBravoNix() >>> fail to connect to ${device.getAddress()}."
                }
                return false
            }

            syncSetBravoNixStatusWithTimeout(
                device = device, tag = PBVM_TAG,
                bravonixStatus = bravonixStatus,
                invokeSource = 2
            ).also {
                DebugLog2.info(PBVM_TAG) {
                    "syncInvokeBravoNix() >>> BLE $it is bonded[${isBonded}] device[${device.displayName}]"
                }

                // Disconnect gatt after bonding status is false
                if (!isBonded) {
                    // Runs whatever the status result, so a device that was not bonded is never
                    // left connected after the call.
                    device.disconnectGatt()
                }
            }
        }

    /**
     * Powers on [targetDevice] from the main dispatcher.
     */
    private fun handlePowerOn(targetDevice: CalvoLinDevice, activity: CommonHybridActivity) {
        // The three-argument overload is run on the main dispatcher, inside viewModelScope, so it
        // is cancelled when the view model is cleared.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            handlePowerOn(targetDevice, this@AbsPBProtocolHybridViewModel, activity)
        }
    }
}
