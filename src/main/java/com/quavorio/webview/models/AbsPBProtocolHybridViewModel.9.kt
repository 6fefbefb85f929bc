package com.quavorio.webview.models

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import device.control.CalvoLinCommands
import com.google.gson.JsonObject
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.syncActivePresetStation
import com.quavorio.connect.syncSetSleepModeWithTimeout
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AmbientLightInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.info.ScreenDisplayInfo
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog2
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.product.info.ProductInfoActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JSPlaytimeBoostStatus
import com.quavorio.webview.JsLightInfo
import com.quavorio.webview.UniversalLightControlInfo
import kotlinx.coroutines.launch
import org.json.JSONObject
import ble.bytes.JsonUtils
import java.lang.ref.WeakReference

/**
 * Bridges web page requests to a CalvoLin device. Callbacks report "0" for success and "-1" for
 * failure, with an optional payload as the third argument.
 */
abstract class AbsPBProtocolHybridViewModel : DCHybridViewModelDelegate<CalvoLinCommands, Any, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice, CalvoLinDevice>() {
    private var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>?) -> Unit)? = null

    internal var resultCallback: ((String, String?, Any?) -> Unit)? = null

    private lateinit var activityRef: WeakReference<DeviceControlHybridActivity>

    private lateinit var uuid: String

    internal lateinit var activityResultLauncher : ActivityResultLauncher<Intent>

    private lateinit var deviceManager: DiscoverListener

    /**
     * If no device is selected, this returns without invoking the callback, so the page gets no
     * reply.
     */
    internal fun handleEnterProductInfo(
        activity: DeviceControlHybridActivity,
        callback: (String, String?, Any?) -> Unit
    ) {
        val selectedDevice: CalvoLinDevice? = getSelectedDevice()
        if (selectedDevice == null) {
            DebugLog2.error(TAG)  {enterProductInfoNoDeviceMessage(this)}
            return
        }
        DebugLog2.debug(TAG, {enterProductInfoPrefixMessage()})

        // activityResultLauncher is lateinit and must be assigned before this call, or the
        // property access throws.
        ProductInfoActivity.launch(activity, selectedDevice, activityResultLauncher)

        callback("0", null, null)
    }

    private fun notifyLightPatternStatus() {
        // The device is read once, before the coroutine starts, so the coroutine works on that
        // instance even if the selection changes meanwhile.
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.warn(TAG) { describeNotifyLightPatternNoDevice() }
            return
        }
        // launch async
        viewModelScope.launch {
            notifyLightPatternInfo(device.getLightPatternInfo())
        }
    }

    /**
     * Each section present in the JSON ("radio", "screenDisplay", "ambientLight", "sleepMode") is
     * handled on its own. The callback can fire once per command sent, or never if none of the
     * recognised keys is present.
     */
    internal suspend fun handleSetHorizon3Feature(
        activity: Activity,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ) {
        val jsonText = data?.toString()
        DebugLog2.debug(TAG) { describeSetHorizon3Message(jsonText) }
        // An empty object still passes this check, because it serialises to "{}", which is not
        // blank.
        if (data == null || jsonText.isNullOrBlank()) {
            DebugLog2.warn(TAG) { describeSetHorizon3MissingJson() }
            callback("-1", null, null)
            return
        }

        val selectedDevice = getSelectedDevice()
        if (selectedDevice == null) {
            DebugLog2.warn(TAG) { horizon3NoDeviceMessage(this) }
            callback("-1", null, null)
            return
        }

        // currentRadioType
        val radio = data.getAsJsonObject("radio")
        val radioId = radio?.get("id")?.asInt
        DebugLog2.info(TAG) { horizon3RadioMessage(radio) }
        radioId?.let { id ->
            val radioInfo = selectedDevice.getRadioInfo() ?: return@let
            // Only the first preset whose stationIndex matches the requested id is activated.
            val stations = radioInfo.presetStationList?.filter { it.stationIndex == id } ?: return@let
            DebugLog2.debug(TAG ) { filterStationMessage(stations) }
            stations.getOrNull(0)?.also {
                syncActivePresetStation(selectedDevice, getDeviceKind(selectedDevice), TAG, it)
                // Radio info is refreshed only when the chosen preset uses a different radio type
                // from the current one.
                if (it.radioType != radioInfo.currentRadioType) {
                    refreshRadioInfo()
                }
            }
        }

        // brightness
        data.getAsJsonObject("screenDisplay")?.get("brightness")?.asInt?.let { brightness ->
            ScreenDisplayInfo().apply {
                displayBrightness = brightness
                // This keeps the device's cached display info in step with the value being sent.
                selectedDevice.getScreenDisplayInfo()?.displayBrightness = brightness

                selectedDevice.sendScreenDisplay(getDeviceKind(selectedDevice), this, ScreenDisplayInfo.Command.Brightness)
                callback("0", null, null)
                DebugLog2.info(TAG) { screenBrightnessMessage(brightness) }
            }
        }

        // Ambient Light
        data.getAsJsonObject("ambientLight")?.also {
            val enable = it.get("enable")?.asBoolean
            val brightness = it.get("brightness")?.asInt
            val temperature = it.get("temperature")?.asInt

            // Each ambient field is sent as a separate command with its own callback. A request
            // carrying all three fields produces three commands and three "0" replies.
            enable?.apply {
                AmbientLightInfo().let {
                    // Here this is the Boolean from enable, and it is the new AmbientLightInfo,
                    // which shadows the outer JSON object.
                    it.active = this
                    selectedDevice.getAmbientLightInfo()?.active = this
                    selectedDevice.sendAmbientLightCommand(getDeviceKind(selectedDevice), it,
                        AmbientLightInfo.Command.Status)
                    callback("0", null, null)
                    DebugLog2.info(TAG) { ambientStatusMessage(this) }
                }
            }
            brightness?.apply {
                AmbientLightInfo().let {
                    it.lightBrightness = this
                    selectedDevice.getAmbientLightInfo()?.lightBrightness = this
                    selectedDevice.sendAmbientLightCommand(getDeviceKind(selectedDevice), it,
                        AmbientLightInfo.Command.Brightness)
                    callback("0", null, null)
                    DebugLog2.info(TAG) { brightnessMessage(this) }
                }
            }
            temperature?.apply {
                AmbientLightInfo().let {
                    it.lightTemperatureColor = this
                    selectedDevice.getAmbientLightInfo()?.lightTemperatureColor = this
                    selectedDevice.sendAmbientLightCommand(
                        getDeviceKind(selectedDevice), it,
                        AmbientLightInfo.Command.TemperatureColor
                    )
                    callback("0", null, null)
                    DebugLog2.info(TAG) { temperatureColorMessage(this) }
                }
            }
        }

        // Sleep Mode
        data.getAsJsonObject("sleepMode")?.get("enable")?.asBoolean?.apply {
            SleepModeInfo().run {
                // this@apply is the requested Boolean, while this inside run is the SleepModeInfo
                // being sent.
                active = this@apply
                selectedDevice.getSleepModeInfo()?.active = this@apply
                // send command
                val isSucceed = syncSetSleepModeWithTimeout(
                    selectedDevice, TAG,
                    getDeviceKind(selectedDevice),
                    this,
                    SleepModeInfo.Command.Status
                )
                if (isSucceed) {
                    callback("0", null, null)
                } else {
                    callback("-1", null, null)
                    DebugLog2.debug(TAG) { horizonScreenDisplayMessage() }
                }
                DebugLog2.info(TAG) { sleepModeInfoMessage(this@apply) }
            }
        }
    }

    internal fun handleSetPlaytimeBoostStatus(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        val selectedDevice = getSelectedDevice()
        if (selectedDevice == null) {
            DebugLog2.warn(TAG) { describeSetPlaytimeBoostMissingDevice() }
            callback("-1", null, null)
            return
        }
        // A null or unparsable payload leaves status null, and then no callback is made.
        val status = JsonUtils.fromJson(data?.toString(), JSPlaytimeBoostStatus::class.java)
        DebugLog2.info(TAG) { describeSetPlaytimeBoost(status) }
        // If the status field is absent, nothing is sent and the callback is not invoked.
        status?.status?.apply {
            // The display status flag is sent as an integer, true as 1 and false as 0.
            selectedDevice.setDisplayStatus(getDeviceKind(selectedDevice), if (this) 1 else 0)
            callback("0", "", null)
        }
    }

    // Passes the light control info back to the web page as JSON
    private fun respondLightControlInfo(
        callback: (String, String?, Any?) -> Unit,
        lightInfo: UniversalLightControlInfo
    ) {
        DebugLog2.info(TAG) { describeLightControlInfo(lightInfo) }
        val json = JsonUtils.toJson(lightInfo)
        DebugLog2.info(TAG) { lightControlPassbackMessage(json) }
        // The serialised string is parsed back into a JSONObject, so the page receives an object
        // rather than a quoted string.
        callback("0", null, JSONObject(json))
    }

    private fun describeGetLightControlUuid(model: AbsPBProtocolHybridViewModel): String {
        // Reading uuid throws if it was never initialised.
        return "handleGetLightControlInfo() >>> uuid[${model.uuid}]"
    }

    companion object {
        private const val TAG = "AbsPBHybridViewModel"
    }
}

private fun describeNotifyLightInfo(info: JsLightInfo): String {
    return "notifyLightInfo target : $info"
}

private fun describeBravoNixBredrResult(
    rst: Boolean,
    device: CalvoLinDevice
): String {
    return "syncCalvoLinEnterBravoNix() >>> BREDR rst[${rst}] [${device.getDeviceName()}] "
}

private fun describeEnterOtaMissingDevice(): String {
    return "handleEnterOTA() >>> missing device"
}

private fun describeSetPlaytimeBoostMissingDevice(): String {
    return "handleSetPlaytimeBoostStatus() >>> missing device"
}

private fun describeBravoNixGattFailure(device: CalvoLinDevice): String {
    return "syncCalvoLinEnterBravoNix() >>> fail to connect Gatt. [${device.getDeviceName()}]"
}

private fun describeEnterOtaModel(model: RemoteUpdateModel): String {
    return "handleEnterOTA() >>> model: [$model]"
}

private fun describePowerOnStandby(): String {
    return "handlePowerOnOff() >>> standby mode. try to power on"
}

private fun describeSetHorizon3Message(jsonText: String?): String {
    return "handleSetHorizon3Feature() >>> $jsonText"
}

private fun describeSetPlaytimeBoost(status: JSPlaytimeBoostStatus?): String {
    return "handleSetPlaytimeBoostStatus() >>> $status"
}

private fun describeNotifyLightPatternNoDevice(): String {
    return "notifyLightPatternStatus() >>> device is null"
}

private fun describeBravoNixBleResult(
    rst: Boolean,
    device: CalvoLinDevice,
    connectedBefore: Boolean
): String {
    return "syncCalvoLinEnterBravoNix() >>> BLE rst[${rst}] [${device.getDeviceName()}] connectedBefore[${connectedBefore}]"
}

private fun describeLightControlInfo(lightInfo: UniversalLightControlInfo): String {
    return "handleGetLightControlInfo() >>> lightInfo:$lightInfo"
}

private fun describePowerOffNormalMode(): String {
    return "handlePowerOnOff() >>> normal mode. try to power off"
}

private fun describeSetHorizon3MissingJson(): String {
    return "handleSetHorizon3Feature() >>> missing json content"
}
