package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import app.config.PresetEqDataConfig
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import ble.bytes.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.isRemotePowerSupported
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.eq.PresetEqRepository
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoost
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraKaraokeBass
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraKaraokeEcho
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraKaraokeTreble
import com.quavorio.v5protocol.bean.devinfofeat.V5JaldeTraMicBattery
import com.quavorio.v5protocol.bean.devinfofeat.V5LightBrightness
import com.quavorio.v5protocol.bean.devinfofeat.V5PowerStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5RemotePowerEnableStatus
import com.quavorio.webview.BassBoostLight
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.LightBrightness
import com.galsaza.app.ZentaliaApplication
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class PortableV5HybridViewModel :
    DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, PortableV5Device>() {

    companion object {
        const val TAG = "PortableV5HybridViewModel"
    }

    private val activityRef: WeakReference<DeviceControlHybridActivity>

    lateinit var device: PortableV5Device
        private set

    private lateinit var connectionStatusListener: (
        EnumConnectionStatus,
        BaseBrEdrSession<*, *, *>
    ) -> Unit
    private var active = false
    private var connectionReady = false
    private val moodSoundController: PortableV5JsState
    private val lazyMicHandler: Lazy<DeviceListListener>

    private val stateHolder: DeviceListListener
        get() = lazyMicHandler.value

    /**
     * An empty list from the product config is returned as is. Only a null result falls back to
     * the presets bundled in assets.
     */
    private fun getEqInfoList(pid: String): List<PresetEqDataConfig> {
        val list = ProductConfigHelper.getPresetEqList(pid)
        return if (list != null) {
            list
        } else {
            val instance = ZentaliaApplication.instance
            PresetEqRepository.readPresetsFromAssets(instance?.applicationContext, pid)
        }
    }

    // ---------------------------------------------------------------------
    // bassBoostLight
    // ---------------------------------------------------------------------

    private fun setBassBoostLightInfo(
        data: JsonObject?,
        callback: (String, error: String?, Any?) -> Unit
    ) {
        try {
            // A null `data` makes `!!` throw. The catch below turns that into a "-1" callback, so
            // the caller always gets an answer.
            val item = data?.let { JsonUtils.fromJson(it.toString(), BassBoostLight::class.java) }!!
            // Both a null and a false `isOn` map to OFF.
            val bassboostLight = if (item.isOn == true) V5BassBoost.Status.ON else V5BassBoost.Status.OFF
            DebugLog.debug(
                TAG, "setBassBoostLightInfo " +
                        "status == " + bassboostLight + " == " + data
            )
            device.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5BassBoostLight(bassboostLight)),
                device.isBtBusy
            )
            // This reports success once the write is queued. It does not wait for the device to
            // confirm it.
            callback("0", null, Tools.toJsonObject(item))

        } catch (e: Throwable) {
            callback("-1", "setBassBoostLightInfo failed $e", null)
        }
    }

    private fun onJaldeTraKaraokeTrebleChanged(treble: V5JaldeTraKaraokeTreble) {
        // Each change is handled on the main dispatcher, so the handlers that update the UI state
        // never run on the caller's thread.
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            jaldeTraKaraokeTrebleChangedBody(treble, this@PortableV5HybridViewModel)
        }
    }

    private fun onJaldeTraKaraokeEchoChanged(echo: V5JaldeTraKaraokeEcho) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            jaldeTraKaraokeEchoChangedBody(echo, this@PortableV5HybridViewModel)
        }
    }

    private fun onJaldeTraKaraokeBassChanged(bass: V5JaldeTraKaraokeBass) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            jaldeTraKaraokeBassChangedBody(bass, this@PortableV5HybridViewModel)
        }
    }

    private fun onJaldeTraMicBatteryChanged(battery: V5JaldeTraMicBattery) {
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            jaldeTraMicBatteryChangedBody(battery, this@PortableV5HybridViewModel)
        }
    }

    private fun getRemotePowerState(callback: (String, error: String?, Any?) -> Unit) {
        if (!device.isRemotePowerSupported) {
            callback("-1", "getRemotePowerState not supported", null)
        } else {
            viewModelScope.launch {
                // Discoverability is read once, before the query is awaited. All the branches
                // below then judge the same snapshot.
                val discoverable = device.isBtDiscoverable
                try {
                    device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.PowerStatus), device.isBtBusy)
                    val status = device.awaitDevInfo<V5PowerStatus>()
                    // A device that reports on, while remote power is enabled and it is
                    // discoverable, is still shown as off. Every other reported state passes
                    // through unchanged. With no reply, a non-discoverable device counts as on.
                    val isOn = if (status != null) {
                        if (!status.isOn || !powerEnabled || !discoverable) {
                            status.isOn
                        } else {
                            false
                        }
                    } else {
                        !discoverable
                    }
                    val payload = JsonObject()
                    payload.addProperty("isOn", isOn)
                    callback("0", null, payload)
                } catch (e: Throwable) {
                    // Falls back to the local state when the power status query fails
                    val isOn = (!powerEnabled || !discoverable) && !discoverable
                    val payload = JsonObject()
                    payload.addProperty("isOn", isOn)
                    callback("0", null, payload)
                }
            }
        }
    }

    private fun getRemotePowerEnableStatus(callback: (String, error: String?, Any?) -> Unit) {
        if (!device.isRemotePowerSupported) {
            callback("-1", "getRemotePowerEnableStatus not supported", null)
        } else {
            viewModelScope.launch {
                try {
                    device.asyncGetDevInfoFeat(arrayOf(V5DevInfoFeatID.RemotePowerEnableStatus), device.isBtBusy)
                    val status = device.awaitDevInfo<V5RemotePowerEnableStatus>()
                    // A null status sends no callback, so the caller is left without a response.
                    if (status != null) {
                        val payload = JsonObject()
                        payload.addProperty("enabled", status.enabled)
                        callback("0", null, payload)
                    }
                } catch (e: Throwable) {
                    callback("-1", "getRemotePowerEnableStatus failed $e", null)
                }
            }
        }
    }

    private fun setBedsideLampTemperature(
        data: JsonObject?,
        callback: (String, error: String?, Any?) -> Unit
    ) {
        viewModelScope.launch {
            setBedsideLampTemperatureBody(data, callback, this@PortableV5HybridViewModel)
        }
    }

    private fun setLightBrightness(
        data: JsonObject?,
        callback: (String, error: String?, Any?) -> Unit
    ) {
        try {
            val item = data?.let { JsonUtils.fromJson(it.toString(), LightBrightness::class.java) }!!
            val brightness = item.brightness

            // The light is always switched ON. A missing brightness is sent as 0.
            val lightBrightness = V5LightBrightness(V5LightBrightness.Status.ON, brightness ?: 0)
            device.asyncSetDevInfoFeat(arrayOf<IV5Write>(lightBrightness), device.isBtBusy)

            // The local mood state is updated right after queuing the write, whether or not the
            // device accepts it.
            moodSoundController.lightBrightness.brightness = item.brightness ?: 0

            callback("0", null, null)
        } catch (e: Throwable) {
            callback("-1", "setLightBrightness failed $e", null)
        }
    }
}
