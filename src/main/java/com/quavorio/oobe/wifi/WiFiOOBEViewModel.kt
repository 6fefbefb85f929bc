package com.quavorio.oobe.wifi

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.keystore.KeystoreHelper
import app.locale2.JsonUtils
import app.thread.AppDispatchers
import ble.bytes.HexUtils
import com.galsaza.model.SecurityItem
import com.galsaza.utils.PermissionUtils
import com.galsaza.utils.WifiUtils
import com.quavorio.command.one.bean.APItem
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.BleGetEncryptionKeyResponse
import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.command.one.bean.EnumC4aPermissionStatus
import com.quavorio.command.one.bean.EnumOtaStatus
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.Member
import com.quavorio.command.one.bean.OtaStatus
import com.quavorio.connect.syncGetBatteryStatusWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.getGCMemberInOTA
import com.quavorio.getOtaMaxRebootTimeMillis
import com.quavorio.log.DebugLog
import com.quavorio.oobe.wifi.flow.AuthFlow
import com.quavorio.oobe.wifi.flow.FirstOTACheckFlow
import com.quavorio.oobe.wifi.flow.FirstOTACheckFlow.Companion.remainingPercent
import com.quavorio.oobe.wifi.flow.FoundNewProductFlow
import com.quavorio.oobe.wifi.flow.GoogleCastFlow
import com.quavorio.oobe.wifi.flow.PermissionSettingFlow
import com.quavorio.oobe.wifi.flow.PermissionTipFlow
import com.quavorio.oobe.wifi.flow.SelfTuningFlow
import com.quavorio.oobe.wifi.flow.SetupWifiFlow
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase
import java.lang.ref.WeakReference
import kotlin.reflect.KClass
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The state of one Wi-Fi OOBE of [device]: the current flow step, the network the user picks for
 * the speaker, and the speaker's first OTA. The flows drive the steps through [switchFlow]; the
 * speaker's events come in through [WiFiOOBEViewModelEventsListener].
 */
class WiFiOOBEViewModel(
    val activityRef: WeakReference<Activity>,
    val mode: EnumMode,
    private val locationPermissionLauncher: ActivityResultLauncher<Array<String>>,
) : ViewModel(), DefaultLifecycleObserver {

    var device: CombinedDevice? = null

    private var dialog: WiFiOOBEDialog? = null

    private val eventsListener = WiFiOOBEViewModelEventsListener(this)

    /** The current step of the OOBE. */
    val flowLiveData = MutableLiveData<WiFiOOBEFlowBase>()

    /** Read by the dialog binding (dialog_wifi_oobe); nothing sets it. */
    val isForwardEnabled: Boolean = false

    // ------------------------------------------------------------------ network to set up

    val apListData = MutableLiveData<List<APItem>>()

    /** The AP picked from the speaker's scan; null while the phone's own network is used. */
    val currentApItemData = MutableLiveData<APItem?>()

    val passwordData = MutableLiveData<String?>()

    val securityData = MutableLiveData<SecurityItem?>()

    /** The SSID typed on the other-network page. */
    val customSsidData = MutableLiveData<String?>()

    /** Read by the other-network page (its text and its password panel's hiding); nothing sets them. */
    val code = MutableLiveData<String>()
    val busy = MutableLiveData<Boolean>()

    /** The SSID of the network the phone is on. */
    val phoneSsidData = MutableLiveData<String?>()

    /** The SSID that the set-up will send: the typed one, else the picked AP's, else the phone's. */
    val effectiveSsidData: LiveData<String?> = MediatorLiveData<String?>().apply {
        val update = {
            value = customSsidData.value?.takeIf { it.isNotBlank() }
                ?: currentApItemData.value?.ssid
                ?: phoneSsidData.value
        }
        addSource(customSsidData) { update() }
        addSource(currentApItemData) { update() }
        addSource(phoneSsidData) { update() }
    }

    val wifiEnabledData = MutableLiveData<Boolean>()

    val locationEnabledData = MutableLiveData<Boolean>()

    var featureSupport: FeatureSupport? = null

    var encryptionKeyResponse: BleGetEncryptionKeyResponse? = null

    /** The public key that the speaker gave for encrypting the password. */
    val encryptionKey: String?
        get() = encryptionKeyResponse?.key

    // ------------------------------------------------------------------ first OTA

    // starts unknown: the first firmware check starts its polling on that status
    val otaStatusData = MutableLiveData(OtaStatus())

    val enumOtaStatusData: LiveData<EnumOtaStatus> = otaStatusData.map { it.enumStatus }.distinctUntilChanged()

    /** The download progress, 0 to 100. */
    val otaProgressData: LiveData<Int?> = otaStatusData.map<OtaStatus, Int?> { it.progress ?: 0 }.distinctUntilChanged()

    /** How far the burning is, 0 to 100, by the time the speaker may take to reboot. */
    val burningRemaining = MutableLiveData<Int?>()

    val batteryStatusLiveData = MutableLiveData<BatteryStatusResponse>()

    /** The member of a group whose OTA the user is told to wait for. */
    val groupOtaMemberData = MutableLiveData<Member?>()

    /** The firmware that the speaker reported first; a later change means the OTA is done. */
    var baseFirmware: String? = null

    /** True while the OTA check runs: an OTA result reported then is not taken. */
    var isChecking = false

    private var autoConnect = false
    private var apListJob: Job? = null
    private var otaStatusJob: Job? = null
    private var batteryJob: Job? = null
    private var burningJob: Job? = null
    private var timeoutCheck: OtaStatusTracker? = null

    private val storage by lazy { MmkvStorage() }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                networkAvailable(this@WiFiOOBEViewModel)
                wifiEnabledData.value = true
                flowLiveData.value?.onAvailabilityChanged(true)
            }
        }

        override fun onLost(network: Network) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                updatePhoneSsid()
                wifiEnabledData.value = isWifiEnabled()
                flowLiveData.value?.onAvailabilityChanged(false)
            }
        }
    }

    fun initWithDevice(dialog: WiFiOOBEDialog, device: CombinedDevice, mode: EnumMode) {
        DebugLog.info(TAG, "initWithDevice() >>> UUID[${device.uuid}] mode[$mode]")
        this.dialog = dialog
        this.device = device
        device.registerListener(eventsListener)
        updatePhoneSsid()
        wifiEnabledData.value = isWifiEnabled()
        activityRef.get()?.let { locationEnabledData.value = PermissionUtils.isLocationReady(it) }
        connectivityManager()?.registerNetworkCallback(
            NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(),
            networkCallback
        )
        val tip = PermissionTipFlow(mode, locationPermissionLauncher, dialog, this)
        flowLiveData.value = tip
        tip.initPermissionCheck()
    }

    /**
     * Moves the OOBE from [from] to a new step of [target] and starts it.
     */
    fun switchFlow(target: KClass<out WiFiOOBEFlowBase>, from: WiFiOOBEFlowBase) {
        val dialog = dialog ?: return
        // only the current step moves on: a step already left (asked twice) starts no second one
        if (flowLiveData.value !== from) return
        DebugLog.info(TAG, "switchFlow() >>> from[${from::class.simpleName}] to[${target.simpleName}]")
        when (target) {
            PermissionTipFlow::class -> PermissionTipFlow(mode, locationPermissionLauncher, dialog, this).also {
                flowLiveData.value = it
                it.initPermissionCheck()
            }
            PermissionSettingFlow::class -> flowLiveData.value = PermissionSettingFlow(mode, dialog, this)
            FoundNewProductFlow::class -> FoundNewProductFlow(dialog, this).also {
                flowLiveData.value = it
                it.init5()
                if (autoConnect) it.onConfirm()
            }
            AuthFlow::class -> AuthFlow(dialog, this).also {
                flowLiveData.value = it
                it.startAuth(false)
            }
            SetupWifiFlow::class -> SetupWifiFlow(dialog, this).also {
                flowLiveData.value = it
                it.resetSetupFlow()
            }
            FirstOTACheckFlow::class -> FirstOTACheckFlow(dialog, this).also {
                flowLiveData.value = it
                it.init()
            }
            SelfTuningFlow::class -> SelfTuningFlow(dialog, this).also {
                flowLiveData.value = it
                it.initTuning()
            }
            GoogleCastFlow::class -> flowLiveData.value = GoogleCastFlow(dialog, this)
            else -> DebugLog.error(TAG, "switchFlow() >>> unknown flow[${target.simpleName}]")
        }
    }

    /** The answer of the quit dialog, for the current step. */
    fun dispatchFlowQuit(quit: Boolean) {
        flowLiveData.value?.onExit2(quit)
    }

    fun confirmAction() {
        flowLiveData.value?.onConfirm()
    }

    /** Connects to the speaker as soon as the OOBE reaches the found-product step. */
    fun startAutoConnect() {
        autoConnect = true
        (flowLiveData.value as? FoundNewProductFlow)?.onConfirm()
    }

    // ------------------------------------------------------------------ network

    fun setCurrentAp(item: APItem?) {
        currentApItemData.value = item
    }

    fun isApSelected(): Boolean = currentApItemData.value != null

    fun hasEncryptionKey(): Boolean = !encryptionKey.isNullOrBlank()

    fun updatePhoneSsid() {
        phoneSsidData.value = WifiUtils.getWifiSsid()?.let { WifiUtils.stripQuotes(it) }
    }

    /** The hint of the other-network page is the phone's network. */
    fun refreshSsidHint() {
        updatePhoneSsid()
    }

    /** Reads the phone's network again and lets the step judge it. */
    fun recheckSsid() {
        updatePhoneSsid()
        flowLiveData.value?.onAvailabilityChanged(isWifiEnabled())
    }

    fun onSetupNetworkFail() {
        DebugLog.warn(TAG, "onSetupNetworkFail() >>> ssid[${effectiveSsidData.value}]")
        passwordData.value = null
    }

    /** Fills in the password saved for the network of [hexSsid], if there is one. */
    fun loadSavedPassword(hexSsid: String?) {
        if (hexSsid.isNullOrBlank()) return
        val json = KeystoreHelper.readEncrypted(hexSsid, TAG, storage) ?: return
        val saved = JsonUtils.fromJson(json, APAutoSaveBean::class.java) ?: return
        passwordData.value = saved.password
    }

    /** Saves the password of the network the speaker was set up on, for the next set-up. */
    fun autoSavePassword2() {
        val ssid = effectiveSsidData.value
        if (ssid.isNullOrBlank()) return
        val bean = APAutoSaveBean(passwordData.value, currentApItemData.value)
        KeystoreHelper.writeEncrypted(HexUtils.str2HexStr(ssid), JsonUtils.toJson(bean), TAG, storage)
    }

    fun startApListPolling() {
        if (apListJob?.isActive == true) return
        apListJob = viewModelScope.launch(AppDispatchers.io()) {
            while (true) {
                device?.getAPList(null)
                delay(5000L)
            }
        }
    }

    fun stopApListPolling() {
        apListJob?.cancel()
        apListJob = null
    }

    fun setChromeCastOpt(opt: ChromeCastOpt) {
        device?.setChromeCastOptIn(opt, null)
        device?.saveChromeCastOpt(opt)
    }

    fun setC4aPermissionStatus(status: EnumC4aPermissionStatus) {
        device?.setC4aPermissionStatus(status, null)
    }

    // ------------------------------------------------------------------ OTA

    fun hasFactoryInfo(tag: String): Boolean {
        val info = featureSupport ?: device?.getFeatureSupportInfo()?.featureSupport
        DebugLog.debug(TAG, "hasFactoryInfo() >>> caller[$tag] featureSupport[$info]")
        return info != null
    }

    fun isUpToDate(): Boolean =
        enumOtaStatusData.value == EnumOtaStatus.UPDATE_TO_DATE || enumOtaStatusData.value == EnumOtaStatus.SUCCESS

    fun isOtaPending(): Boolean = isChecking

    /** Asks the speaker for its OTA status every 5 s; the OTA check runs until a result comes. */
    fun startOtaStatusPolling() {
        if (otaStatusJob?.isActive == true) return
        isChecking = true
        otaStatusJob = viewModelScope.launch(AppDispatchers.io()) {
            while (true) {
                // the speaker answers its OTA status over its WebSocket session
                device?.getWsSession()?.getOtaStatus()
                delay(5000L)
            }
        }
    }

    fun startBatteryStatusMonitor() {
        val target = device ?: return
        if (batteryJob?.isActive == true) return
        batteryJob = viewModelScope.launch(AppDispatchers.io()) {
            while (batteryStatusLiveData.value == null) {
                target.syncGetBatteryStatusWithTimeout(TAG)?.let { batteryStatusLiveData.postValue(it) } ?: delay(15000L)
            }
        }
    }

    /**
     * Shows [status] and waits [timeoutMills] for it to change; [isTimeout] may say that the wait
     * is not over yet. A repeat of the same status (and progress) keeps the running wait.
     */
    fun showOtaStatus(
        status: EnumOtaStatus,
        timeoutMills: Long,
        progress: Int? = null,
        isTimeout: (suspend () -> Boolean)? = null,
    ) {
        if (timeoutCheck?.hasStatusChanged(status, progress) == false) return
        timeoutCheck?.cancel()
        timeoutCheck = OtaStatusTracker(
            viewModelScope.launch(AppDispatchers.io()) { timeoutCheck(timeoutMills, status, isTimeout) },
            status,
            progress,
        )
    }

    fun cancelTimeoutCheck() {
        timeoutCheck?.cancel()
        timeoutCheck = null
    }

    fun startBurningTimer() {
        if (burningJob?.isActive == true) return
        val total = device.getOtaMaxRebootTimeMillis()
        burningJob = viewModelScope.launch(AppDispatchers.io()) {
            var remain = total
            burningRemaining.postValue(0)
            while (remain > 0) {
                delay(1000L)
                remain -= 1000L
                burningRemaining.postValue(remain.coerceAtLeast(0L).remainingPercent(total))
            }
        }
    }

    fun cancelBurningTimer() {
        burningJob?.cancel()
        burningJob = null
    }

    fun onFirmwareUpToDate() {
        DebugLog.info(TAG, "onFirmwareUpToDate() >>> fw[$baseFirmware]")
        isChecking = false
        cancelTimeoutCheck()
    }

    /** The check ran out of time without finding an update: the set-up goes on. */
    fun onOtaCheckingTimeout() {
        DebugLog.warn(TAG, "onOtaCheckingTimeout() >>> UUID[${device?.uuid}]")
        onFirmwareUpToDate()
        otaStatusData.postValue(OtaStatus(status = EnumOtaStatus.UPDATE_TO_DATE.value))
    }

    fun onOtaTimeout() {
        DebugLog.error(TAG, "onOtaTimeout() >>> UUID[${device?.uuid}] status[${enumOtaStatusData.value}]")
        otaStatusData.postValue(OtaStatus(status = EnumOtaStatus.FAIL.value))
    }

    /** The user ends the OTA step: its tasks stop and the OOBE goes on. */
    fun finishOta() {
        stopAllTasks()
        otaStatusData.value = OtaStatus(status = EnumOtaStatus.SUCCESS.value)
    }

    /** Points the user at the group member whose OTA the group waits for. */
    suspend fun handleGroupOtaStatus() {
        val target = device ?: return
        target.getGCMemberInOTA(TAG)?.let { groupOtaMemberData.value = it }
    }

    fun stopAllTasks() {
        stopApListPolling()
        otaStatusJob?.cancel()
        otaStatusJob = null
        batteryJob?.cancel()
        batteryJob = null
        cancelBurningTimer()
        cancelTimeoutCheck()
    }

    override fun onResume(owner: LifecycleOwner) {
        activityRef.get()?.let { locationEnabledData.value = PermissionUtils.isLocationReady(it) }
        flowLiveData.value?.onError()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stopAllTasks()
    }

    override fun onCleared() {
        stopAllTasks()
        device?.unregisterListener(eventsListener)
        runCatching { connectivityManager()?.unregisterNetworkCallback(networkCallback) }
    }

    private fun connectivityManager(): ConnectivityManager? =
        activityRef.get()?.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private fun isWifiEnabled(): Boolean =
        (activityRef.get()?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.isWifiEnabled == true

    private companion object {
        const val TAG = "WiFiOOBEViewModel"
    }
}
