/*
 * Holds a device's Alexa language and tone settings in LiveData for the UI, and runs the LWA
 * login, state and logout calls. Each read launches on the main dispatcher and suspends in a
 * DeviceRequestContinuation. That continuation's callback removes it from the device's listeners
 * and resumes with the reply. Only after this is the request sent. A non-null reply goes to a
 * matching onGet handler. Tone toggles write to the device and update their LiveData at once,
 * without waiting for a reply.
 */
package com.quavorio.va

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.command.one.bean.EnumVoiceSource
import com.quavorio.command.one.bean.EnumVoiceToneStatus
import com.quavorio.command.one.bean.GetVoiceLanguageResponse
import com.quavorio.command.one.bean.GetVoiceToneResponse
import com.quavorio.command.one.bean.LWAInfo
import com.quavorio.command.one.bean.LwaStateResponse
import com.quavorio.command.one.bean.SetVoiceToneRequest
import com.quavorio.connect.DeviceRequestContinuation
import com.quavorio.connect.alexaLwaLogoutWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The Alexa settings of [device]: its voice language, its start and end tones and its Login with
 * Amazon state. Each request waits at most 15 s for the device's answer.
 */
class VAAlexaViewModel(val device: CombinedDevice) : ViewModel(), DefaultLifecycleObserver {

    internal val languageData = MutableLiveData<String>()

    internal val startToneStatus = MutableLiveData<EnumVoiceToneStatus>()

    internal val endToneStatus = MutableLiveData<EnumVoiceToneStatus>()

    fun languageLiveData(): LiveData<String> = languageData

    fun startToneStatusLiveData(): LiveData<EnumVoiceToneStatus> = startToneStatus

    fun endToneStatusLiveData(): LiveData<EnumVoiceToneStatus> = endToneStatus

    /** Reads the language Alexa speaks on the device. */
    fun requestVoiceLanguage() {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // When repeatWithTimeout gives null, onGetVoiceLanguage is never called, so
            // languageData keeps its earlier value.
            val rsp = Tools.repeatWithTimeout(0, TIMEOUT) {
                suspendCancellableCoroutine<GetVoiceLanguageResponse?> { cont ->
                    object : DeviceRequestContinuation<GetVoiceLanguageResponse?>(TAG, device, cont, null) {
                        override fun onVoiceLanguage(rsp: GetVoiceLanguageResponse) {
                            device.removeListener(this)
                            Tools.safeResume(cont, rsp)
                        }
                    }
                    // The request goes out after the listener object is built, so an early reply
                    // still finds it.
                    device.getVoiceLanguage(EnumVoiceSource.ALEXA, null)
                }
            }
            rsp?.let { onGetVoiceLanguage(it) }
        }
    }

    /** Reads whether the device sounds a tone when a request starts. */
    fun requestStartTone() {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // Start and end tone reads share requestTone; only the send lambda differs.
            requestTone { device.getVoiceRequestStartTone(EnumVoiceSource.ALEXA, null) }
                ?.let { onGetVoiceRequestStartTone(it) }
        }
    }

    /** Reads whether the device sounds a tone when a request ends. */
    fun requestEndTone() {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            requestTone { device.getVoiceRequestEndTone(EnumVoiceSource.ALEXA, null) }
                ?.let { onGetVoiceRequestEndTone(it) }
        }
    }

    fun toggleStartTone() {
        // A null or disabled status becomes ENABLE; only an enabled one becomes DISABLE.
        val status = toggled(startToneStatus.value)
        device.setVoiceRequestStartTone(SetVoiceToneRequest(EnumVoiceSource.ALEXA.value, status.value), null)
        // The LiveData is set right after sending and never checked against the device, so it
        // shows the requested status even if the write is not applied.
        startToneStatus.value = status
    }

    fun toggleEndTone() {
        val status = toggled(endToneStatus.value)
        device.setVoiceRequestEndTone(SetVoiceToneRequest(EnumVoiceSource.ALEXA.value, status.value), null)
        endToneStatus.value = status
    }

    /** Hands the Login with Amazon authorization to the device and returns its LWA state after. */
    suspend fun loginWithLwa(lwaInfo: LWAInfo): LwaStateResponse? {
        // The auth code is sent without waiting for a reply; the state read that follows shows the
        // outcome, or null after 15 s.
        device.setLWAAuthCode(lwaInfo, null)
        return getLWAState()
    }

    suspend fun getLWAState(): LwaStateResponse? = Tools.repeatWithTimeout(0, TIMEOUT) {
        suspendCancellableCoroutine<LwaStateResponse?> { cont ->
            object : DeviceRequestContinuation<LwaStateResponse?>(TAG, device, cont, null) {
                override fun onLwaState(rsp: LwaStateResponse) {
                    device.removeListener(this)
                    Tools.safeResume(cont, rsp)
                }
            }
            device.getLWAState(null)
        }
    }

    suspend fun alexaLwaLogoutWithTimeout(): Boolean? = device.alexaLwaLogoutWithTimeout(TAG)

    /**
     * Start and end replies both arrive through onVoiceTone, so the first voice-tone reply resumes
     * the call, whichever tone send asked for.
     */
    private suspend fun requestTone(send: () -> Unit): GetVoiceToneResponse? = Tools.repeatWithTimeout(0, TIMEOUT) {
        suspendCancellableCoroutine<GetVoiceToneResponse?> { cont ->
            object : DeviceRequestContinuation<GetVoiceToneResponse?>(TAG, device, cont, null) {
                override fun onVoiceTone(rsp: GetVoiceToneResponse) {
                    device.removeListener(this)
                    Tools.safeResume(cont, rsp)
                }
            }
            send()
        }
    }

    private fun toggled(current: EnumVoiceToneStatus?): EnumVoiceToneStatus {
        // Example: ENABLE becomes DISABLE; DISABLE or null becomes ENABLE.
        val next = if (current?.isEnable() == true) EnumVoiceToneStatus.DISABLE else EnumVoiceToneStatus.ENABLE
        DebugLog.debug(TAG, "toggle tone >>> [$current] to [$next] UUID[${device.uuid}]")
        return next
    }

    private companion object {
        const val TAG = "VAAlexaViewModel"
        /**
         * The wait in milliseconds passed to every repeatWithTimeout here, 15 s.
         */
        const val TIMEOUT = 15000L
    }
}
