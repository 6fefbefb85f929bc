/*
 * Connects the OTA screen to the JaldeTraMicOTAManagerImpl singleton by forwarding its commands
 * (init, start, cancel, check-skip flags, raw hex) and turning its callbacks into LiveData. The
 * three button flags are not stored here. Each sync method re-reads a readiness check on the
 * manager and posts the result, and runs from the state callback, from mic info updates or from
 * the flag setters. startUpgrade gives the manager its device and firmware details, and
 * startObserving starts the OTA and routes state and progress into otaState, percentage and
 * remainingTimeMs. What's New text is built from the manager's per-language map.
 */
package com.quavorio.smartmic

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavorio.command.calvolin.gatt.ota.RemoteOTAConfig
import com.quavorio.log.DebugLog2
import com.quavorio.smartmic.LiveDataUtil.setLiveValue
import com.galsaza.action.lan.LocaleLanConfigUtil
import app.productconfig.ProductConfigHelper

/**
 * Holds OTA progress, state and button flags for the screen. Values come from
 * JaldeTraMicOTAManagerImpl callbacks, which may run on any thread.
 */
class MicSmartOtaViewModel : ViewModel() {

    companion object {
        private const val tag = "MicSmartOTAViewModel"
    }

    // Live data for button enable states
    private val _upgradeEnabled = MutableLiveData<Boolean>()
    val upgradeEnabled: LiveData<Boolean> get() = _upgradeEnabled

    /**
     * Uses postValue even on the main thread, so observers see the new flag only after the main
     * looper next runs the posted task.
     */
    private fun syncUpgradeEnabled() {
        val flag = JaldeTraMicOTAManagerImpl.isDonglePrepared()
        _upgradeEnabled.postValue(flag)
    }

    private val _installEnabled = MutableLiveData<Boolean>()
    val installEnabled: LiveData<Boolean> get() = _installEnabled

    private fun syncInstallEnabled() {
        DebugLog2.d(tag) { "checkCondition3" }
        _installEnabled.postValue(JaldeTraMicOTAManagerImpl.isDongleAndTwoMicConnected())
    }

    private val _rebootEnabled = MutableLiveData<Boolean>()
    val rebootEnabled: LiveData<Boolean> get() = _rebootEnabled

    private fun syncRebootEnabled() {
        val rebootFlag = JaldeTraMicOTAManagerImpl.isSmartMicBatteryReady()
        _rebootEnabled.postValue(rebootFlag)
    }

    // Live data for OTA state representation
    private val _percentage = MutableLiveData(0)
    val percentage: LiveData<Int> get() = _percentage

    /**
     * Holds this value until the first transfer or install callback replaces it.
     */
    private val _remainingTimeMs = MutableLiveData(600000L)
    val remainingTimeMs: LiveData<Long> get() = _remainingTimeMs

    private val _otaState = MutableLiveData<Pair<OTAState, OtaError?>>(Pair(OTAState.Idle, null))
    val otaState: LiveData<Pair<OTAState, OtaError?>> get() = _otaState

    val deviceModel: String get() = JaldeTraMicOTAManagerImpl.deviceMid

    private val whatsNewList = mutableListOf<String>()
    /**
     * Returns the same list instance, so clearWhatsNew also empties a list a caller already holds.
     */
    fun getWhatsNewList(): List<String> = whatsNewList

    private val _resetSignal = MutableLiveData<Unit>()
    val resetSignal: MutableLiveData<Unit> get() = _resetSignal

    fun sendHexContent(hexContent: String) =
        JaldeTraMicOTAManagerImpl.sendCommand(hexContent)

    /**
     * Only the battery-check skip changes here, and then the install flag is re-read from the
     * manager.
     */
    fun setUpgradeFlag(enabled: Boolean) {
        JaldeTraMicOTAManagerImpl.skipBatteryCheck = enabled
        syncInstallEnabled()
    }

    /**
     * Sets the mic-check skip, then re-reads the reboot flag from the manager.
     */
    fun setInstallFlag(enabled: Boolean) {
        JaldeTraMicOTAManagerImpl.skipMicCheck = enabled
        syncRebootEnabled()
    }

    /**
     * State goes back to Idle before the start call, so the previous run's final state is not
     * shown while the new run begins.
     */
    fun startObserving() {
        // Reset to Idle state when starting to observe
        setLiveValue(_otaState, Pair(OTAState.Idle, null))

        // Transfer and install progress both write the same two LiveData, so the screen shows one
        // progress value for whichever phase is running.
        JaldeTraMicOTAManagerImpl.startOTA(
            onStateChanged = { state, error ->
                DebugLog2.d(tag) { "onStateChanged state = $state, error = $error" }
                setLiveValue(_otaState, Pair(state, error))
            },
            onTransferPercentage = { percentage, remainingTimeMs ->
                DebugLog2.d(tag) { "onTransfer percentage = $percentage, remainingTimeMs = $remainingTimeMs" }
                setLiveValue(_percentage, percentage.toInt())
                setLiveValue(_remainingTimeMs, remainingTimeMs.toLong())
            },
            onInstallPercentage = { percentage, remainingTimeMs ->
                DebugLog2.d(tag) { "onInstall" }
                setLiveValue(_percentage, percentage.toInt())
                setLiveValue(_remainingTimeMs, remainingTimeMs.toLong())
            }
        )
    }

    fun observeMicInfo() {
        // The info is only logged; each update just re-reads the reboot and install flags.
        JaldeTraMicOTAManagerImpl.updateSmartMicInfo { micInfo ->
            DebugLog2.d(tag) { "onViewCreated registerObserver onJaldeTraMicInfoUpdate info = $micInfo" }
            syncRebootEnabled()
            syncInstallEnabled()
        }
    }

    fun getWhatsNewText(): String {
        val lan = LocaleLanConfigUtil.getLocaleLanForWeb()
        val map = JaldeTraMicOTAManagerImpl.whatsNewBean
        val text = buildWhatsNewText(lan, map)
        DebugLog2.d(tag) { "otaLiveData whatsNewStr is : $text" }
        return text.ifEmpty { "" }
    }

    fun clearWhatsNew() {
        whatsNewList.clear()
        setLiveValue(_resetSignal, Unit)
    }

    /**
     * Takes the entry for language and falls back to "en". A null or empty map, no matching entry,
     * or null points gives "". Example: language "de" where only "en" holds points ["A", "B"]
     * gives "1. A\n2. B\n", with lines numbered from 1 and each ending in a newline.
     */
    fun buildWhatsNewText(
        language: String,
        whatsNewUpdateMap: Map<String, RemoteOTAConfig.WhatsNew>?
    ): String {
        return buildString {
            if (whatsNewUpdateMap.isNullOrEmpty()) return@buildString
            val lanWhatsNew =
                whatsNewUpdateMap[language] ?: whatsNewUpdateMap["en"] ?: return@buildString
            val list = lanWhatsNew.points ?: return@buildString
            for (i in list.indices) {
                append("${i + 1}. ${list[i]}\n")
            }
        }
    }

    fun stopOta() {
        JaldeTraMicOTAManagerImpl.cancelOTA()
    }

    fun getMainDeviceImgPath(): String {
        DebugLog2.d(tag) { "getMainDeviceImgPath start" }
        val pid = JaldeTraMicOTAManagerImpl.devicePid
        val vid = JaldeTraMicOTAManagerImpl.deviceVid
        val url = ProductConfigHelper.getProductImage(pid, vid)
        DebugLog2.d(tag) { "getMainDeviceImgPath url: $url" }
        // No configured image gives an empty path, which the image loader shows as its placeholder.
        return url.orEmpty()
    }

    fun startUpgrade(
        context: Context,
        devicePid: String,
        deviceVid: String,
        deviceMid: String,
        remoteVer: String,
        localPath: String,
        whatsNewBean: Map<String, RemoteOTAConfig.WhatsNew>
    ) {
        // Assigned before initManager, so it is in place for any state the manager reports from
        // then on. The state and error are only logged, and the upgrade flag is re-read.
        JaldeTraMicOTAManagerImpl.stateCallback = { state, error ->
            DebugLog2.d(tag) { "initSmartManager registerObserver onStateChanged state = $state, error = $error" }
            syncUpgradeEnabled()
        }
        JaldeTraMicOTAManagerImpl.initManager(
            context, devicePid, deviceVid, deviceMid,
            remoteVer, localPath, whatsNewBean
        )
    }
}
