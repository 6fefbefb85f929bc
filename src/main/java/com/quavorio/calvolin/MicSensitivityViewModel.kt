/*
 * Holds three microphone sensitivity levels (mic1, mic2, jaldeTraMics) as LiveData for a screen,
 * copies each change into the device's cached mic info, and sends the whole set to the device as a
 * "Mic Sensitivity" general config. fetchData reads the setting from the device and copies the
 * cached values into the LiveData. The device listener applies config payloads that the device
 * pushes in the same way. setDevice must be called before onCreate, or no listener is registered.
 */
package com.quavorio.calvolin

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.command.one.bean.TypeMicSensitivity
import com.quavorio.command.one.bean.MicSensitivity
import com.quavorio.connect.syncGetGeneralConfig
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog2


import app.device.listener.DeviceListener

import kotlinx.coroutines.launch

class MicSensitivityViewModel : ViewModel(), DefaultLifecycleObserver {
    /**
     * While this is null, the setters and reset still update the LiveData but send nothing and
     * cache nothing.
     */
    private var device: CombinedDevice? = null

    fun setDevice(device: CombinedDevice?) {
        this.device = device
    }

    fun getDevice() = device

    val mic1Live = MutableLiveData<Int>()
    fun setMic1(progress: Int) {
        // A repeated value is skipped, so moving a slider to 20 twice sends one config, while the
        // first call always sends because the LiveData starts null.
        if(mic1Live.value == null || progress != mic1Live.value) {
            val micSensitivity = MicSensitivity();

            micSensitivity.mic1 = progress
            // The config always carries every channel, so the other values come from the current
            // LiveData, with a missing mic2 sent as 0.
            micSensitivity.mic2 = mic2Live.value ?: 0
            // This stays null when the device has reported no jaldeTraMics value.
            micSensitivity.jaldeTraMics = jaldeTraMicsLive.value

            mic1Live.value = progress
            // If the cached info or its micSensitivity is null, this write is silently skipped but
            // the config below is still sent.
            device?.getMicSensitivityInfo()?.micSensitivity?.mic1 = micSensitivity.mic1
            device?.let { it.setGeneralConfig(GeneralConfig("Mic Sensitivity", micSensitivity)) }
        }
    }

    val mic2Live = MutableLiveData<Int>()
    fun setMic2(progress: Int) {
        if(mic2Live.value == null || progress != mic2Live.value) {
            val micSensitivity = MicSensitivity()

            micSensitivity.mic1 = mic1Live.value ?: 0
            micSensitivity.mic2 = progress
            micSensitivity.jaldeTraMics = jaldeTraMicsLive.value

            mic2Live.value = progress
            device?.getMicSensitivityInfo()?.micSensitivity?.mic2 = micSensitivity.mic2
            device?.let { it.setGeneralConfig(GeneralConfig("Mic Sensitivity", micSensitivity)) }
        }
    }

    val jaldeTraMicsLive = MutableLiveData<Int?>()
    fun setJaldeTraMics(progress: Int) {
        // After any call, jaldeTraMics is non-null, even on a device that never reported that
        // channel.
        if(jaldeTraMicsLive.value == null || progress != jaldeTraMicsLive.value!!) {
            val micSensitivity = MicSensitivity()

            micSensitivity.mic1 = mic1Live.value ?: 0
            micSensitivity.mic2 = mic2Live.value ?: 0
            micSensitivity.jaldeTraMics = progress

            jaldeTraMicsLive.value = progress
            device?.getMicSensitivityInfo()?.micSensitivity?.jaldeTraMics = micSensitivity.jaldeTraMics

            device?.let { it.setGeneralConfig(GeneralConfig("Mic Sensitivity", micSensitivity)) }
        }
    }

    fun fetchData() {
        viewModelScope.launch {
            // The speaker's reply to the read fills the device's cached mic info.
            device?.syncGetGeneralConfig(GeneralConfigType(TypeMicSensitivity))
            // Missing mic values show as 0. jaldeTraMics stays null so the UI can tell the channel
            // is absent.
            mic1Live.value = device?.getMicSensitivityInfo()?.micSensitivity?.mic1 ?: 0
            mic2Live.value = device?.getMicSensitivityInfo()?.micSensitivity?.mic2 ?: 0
            jaldeTraMicsLive.value = device?.getMicSensitivityInfo()?.micSensitivity?.jaldeTraMics
        }
    }

    fun resetMicSensitivity() {
        // The same level goes to every channel that the reset includes.
        val value = 15

        // jaldeTraMics is reset only on devices that already report it, so a device without that
        // channel is not given one.
        val showJaldeTraMicsValue = device?.getMicSensitivityInfo()?.micSensitivity?.jaldeTraMics != null

        val micSensitivity = MicSensitivity()
        micSensitivity.mic1 = value
        micSensitivity.mic2 = value
        if (showJaldeTraMicsValue) {
            micSensitivity.jaldeTraMics = value
        }

        // The LiveData changes before the send, so the screen shows the reset values even when no
        // device is set.
        mic1Live.value = micSensitivity.mic1
        mic2Live.value = micSensitivity.mic2
        if (showJaldeTraMicsValue) {
            jaldeTraMicsLive.value = micSensitivity.jaldeTraMics
        }

        device?.getMicSensitivityInfo()?.micSensitivity?.mic1 = micSensitivity.mic1
        device?.getMicSensitivityInfo()?.micSensitivity?.mic2 = micSensitivity.mic2
        if (showJaldeTraMicsValue) {
            device?.getMicSensitivityInfo()?.micSensitivity?.jaldeTraMics = micSensitivity.jaldeTraMics
        }

        DebugLog2.debug(TAG) { "reset() >>> micSensitivity:$micSensitivity" }
        DebugLog2.debug(TAG) { "reset() >>> device micSensitivity jaldeTraMics:${device?.getMicSensitivityInfo()?.micSensitivity?.jaldeTraMics}" }

        // A single config carries all channels, and jaldeTraMics is left null when the device
        // lacks it.
        device?.let { it.setGeneralConfig(GeneralConfig("Mic Sensitivity", micSensitivity)) }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        DebugLog2.debug(TAG) { "onCreate() >>>" }
        // Registration uses whatever device is set at this moment, and a later setDevice does not
        // move the listener.
        device?.addListener(deviceListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        DebugLog2.debug(TAG) { "onDestroy() >>>" }
        // If the device was replaced after onCreate, this removes from the new device, and the old
        // one keeps the listener.
        device?.removeListener(deviceListener)
    }

    companion object {
        private const val TAG = "MicSensitivityViewModel"
    }

    /**
     * This property is built when the view model is constructed, so it already exists when the
     * lifecycle calls onCreate.
     */
    private val deviceListener = object : DeviceListener {

        override fun onGeneralConfigPayload(config: GeneralConfig) {
            super.onGeneralConfigPayload(config)
            DebugLog2.debug(TAG) {
                "onGeneralConfigNotify() >>> [${device?.uuid}]:${config}"
            }

            // The updates run in viewModelScope, whose main dispatcher lets LiveData.value be set
            // directly.
            viewModelScope.launch {
                // A payload without a type is ignored.
                val configType = config.type ?: return@launch

                when (configType) {
                    "Mic Sensitivity" -> {
                        // Use the value as is when already typed, else convert it through Gson
                        val micSensitivity: MicSensitivity? = try {
                            if (config.value is MicSensitivity) {
                                config.value as MicSensitivity
                            } else {
                                val gson = Gson()
                                // The JSON round trip turns an untyped value, such as a parsed
                                // map, into MicSensitivity. On failure the error is logged and
                                // nothing changes.
                                gson.fromJson(gson.toJson(config.value), MicSensitivity::class.java)
                            }
                        } catch (e: Exception) {
                            val typeName = MicSensitivity::class.simpleName ?: "Unknown"
                            DebugLog2.debug("GeneralConfig") {
                                "GeneralConfig.getValueAs<$typeName>() failed: ${e.message}"
                            }
                            null
                        }

                        if (micSensitivity != null) {
                            // Unlike the setters, this replaces the whole cached object with the
                            // reported one.
                            device?.getMicSensitivityInfo()?.micSensitivity = micSensitivity

                            // Null fields leave their LiveData as is, so a payload without
                            // jaldeTraMics does not clear a value shown earlier.
                            micSensitivity.mic1?.let { mic1Live.value = it }
                            micSensitivity.mic2?.let { mic2Live.value = it }
                            micSensitivity.jaldeTraMics?.let { jaldeTraMicsLive.value = it }
                        }
                    }
                }
            }
        }
    }
}
