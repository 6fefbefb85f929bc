/*
 * Puts a setup device onto Wi-Fi from the phone. It moves a dialog through SetupWifiUIState pages,
 * links to the device over BLE, sends the chosen network and waits for the device to show up
 * online before switching to FirstOTACheckFlow. The overridden callbacks turn user actions into
 * state changes and event reports. The two send paths, onConnectStart for a listed or phone
 * network and onHide for a typed one, fetch feature support and a key, build a
 * SetWifiNetworkRequest and hand the reply to handleWifiSetupResult. When the device joins a
 * network other than the phone's, its SSID and MAC are kept in pendingHexSsid and pendingMac and
 * checked again on later network changes. resetSetupFlow, which onSuccess also runs, picks the
 * starting page and begins watching the phone SSID.
 */
package com.quavorio.oobe.wifi.flow

import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import ble.bytes.HexUtils
import ble.bytes.RsaEncryptor
import com.quavorio.EventUtils.Dimension.EnumConnectResult
import com.quavorio.EventUtils.Dimension.EnumDiActionType
import com.quavorio.EventUtils.Dimension.EnumOOBEActionItem
import com.quavorio.command.one.bean.APItem
import com.quavorio.command.one.bean.SetWifiNetworkRequest
import com.quavorio.command.one.bean.WifiSetupEndResponse
import com.quavorio.connect.disconnectGatt
import com.quavorio.connect.getEncryptionKey
import com.quavorio.connect.secureBleGattConnect
import com.quavorio.connect.syncFeatureSupportDefault
import com.quavorio.connect.syncGattSetWifiWithTimeout
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.oobe.wifi.WiFiOOBEDialog
import com.quavorio.oobe.wifi.WiFiOOBEViewModel
import blesetup.statistic.HBBLEConnectApResult
import com.galsaza.model.APViewModel
import com.galsaza.model.SecurityItem
import com.galsaza.utils.WifiUtils
import deviceops.resetDevice
import app.thread.AppDispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * UI work runs in viewModelScope coroutines on the main dispatcher, while feature, key and
 * insecure connect calls are moved to the worker dispatcher; the mutable fields below are written
 * only from this flow's own callbacks and coroutines.
 */
class SetupWifiFlow(
    private val wifiOOBEDialog: WiFiOOBEDialog,
    vm: WiFiOOBEViewModel
) : WiFiOOBEFlowBase(wifiOOBEDialog, vm) {

    /**
     * Hex SSID the device reported joining when isSameApEnvironment said it differed from the
     * phone's network; null until such a mismatch, and read by checkSSID and the MAIN branch of
     * onAvailabilityChanged.
     */
    private var pendingHexSsid: String? = null
    /**
     * wlan0 MAC from the same device reply, saved together with pendingHexSsid and passed with it
     * to isSameApEnvironment.
     */
    private var pendingMac: String? = null

    /**
     * Polling job started by checkSSID; while it is active, further availability callbacks do not
     * start a second 120-second loop.
     */
    private var ssidCheckJob: Job? = null
    /**
     * Set once observePhoneSsid has registered its observer, so repeated resetSetupFlow calls do
     * not stack observers on phoneSsidData.
     */
    private var phoneSsidObserved = false

    override fun onRetry3() {
        // The connect note is "true" only when the dialog is on GUIDE at the moment of reporting;
        // every report in this class that carries this key computes it the same way.
        wifiOOBEDialog.reportEvent(
            mapOf(
                "di_action_type" to EnumDiActionType.OOBE_WIFI_SETUP.value,
                "di_wifi_setup_connect_note" to (SetupWifiUIState.GUIDE == dialog.setupWifiState.value).toString(),
                "di_action_item" to EnumOOBEActionItem.CLOSE.value,
            )
        )
        dialog.hideKeyboard()
        dialog.onInterrupt(true)
    }

    /**
     * Stores the chosen security item and returns to the other network page
     */
    override fun onItemSelected(item: SecurityItem?) {
        // A null item keeps the earlier security choice but still returns to OTHER_NETWORK.
        item?.let {
            viewModel.securityData.value = it
        }
        dialog.setSetupWifiState(SetupWifiUIState.OTHER_NETWORK)
    }

    override fun onResume3() {
        dialog.hideKeyboard()
        dialog.setSetupWifiState(SetupWifiUIState.AP_LIST)
    }

    override fun onEnter() {
        DebugLog.debug(TAG, "done() >>> ")
        dialog.setSetupWifiState(SetupWifiUIState.DIFFERENT_SSID)
    }

    override fun onApSelected(apItem: APItem?) {
        apItem?.let {
            // This compare runs before setCurrentAp replaces the AP, so the password is dropped
            // only for a different network: switching from "Home" to "Office" clears it, while
            // tapping "Home" again or the typed SSID keeps it.
            if (apItem.ssid != viewModel.currentApItemData.value?.ssid && apItem.ssid != viewModel.customSsidData.value) {
                viewModel.passwordData.value = null
            }
            viewModel.setCurrentAp(it)
        }
        // MAIN is shown even when apItem is null.
        dialog.setSetupWifiState(SetupWifiUIState.MAIN)
    }

    /**
     * Triggered when user clicks "CONNECT", sends the selected network to the device
     */
    override fun onConnectStart() {
        // Taken before the coroutine starts, so the duration reported on success includes key
        // retrieval and the BLE round trip.
        val reqStartTime = System.currentTimeMillis()
        dialog.hideKeyboard()

        wifiOOBEDialog.reportEvent(
            mapOf(
                "di_action_type" to EnumDiActionType.OOBE_WIFI_SETUP.value,
                "di_wifi_setup_connect_note" to (SetupWifiUIState.GUIDE == dialog.setupWifiState.value).toString(),
                "di_action_item" to EnumOOBEActionItem.CONNECT.value,
            )
        )

        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.info(TAG, "onAPItemConnect() >>> dialog.device.isGattConnected ${dialog.currentDevice.isBtBonded()}")
            // NETWORK_SETTING is shown before the worker-dispatcher key fetch and the BLE request,
            // which both suspend.
            dialog.setSetupWifiState(SetupWifiUIState.NETWORK_SETTING)

            DebugLog.debug(TAG, "onAPItemConnect() >>> start to prepare pwd encrypt key")
            // False means the device supports encrypted setup but no key could be obtained; no
            // request is sent then.
            if (!retrievePasswordEncryptionKeyIfNeed()) {
                DebugLog.error(TAG, "onAPItemConnect() >>> fail to prepare pwd encryption key")
                displayAsSetupCommonError()
                return@launch
            }

            // Null when an AP is marked selected but missing, or when no phone SSID is known; both
            // end on the common error page.
            val req: SetWifiNetworkRequest? = assembleRequestByApItem()
            if (null == req) {
                DebugLog.error(TAG, "onAPItemConnect() >>> fail to assemble setup wifi request")
                displayAsSetupCommonError()
                return@launch
            }
            DebugLog.info(TAG, "onAPItemConnect() >>> req:\n$req")

            // A null reply here has no resultCode and so falls into the common error branch of
            // handleWifiSetupResult.
            val rsp = dialog.currentDevice.syncGattSetWifiWithTimeout(TAG, req)
            DebugLog.info(TAG, "onAPItemConnect() >>> rsp:\n$rsp")

            // req.ssid is the value after stripQuotes, and that is what isSameApEnvironment checks
            // and pendingHexSsid may store.
            handleWifiSetupResult(rsp, req.ssid, reqStartTime)
        }
    }

    override fun onDisconnected() {
        val curr = dialog.setupWifiState.value
        // Steps back through the list pages: AP_LIST to MAIN, OTHER_NETWORK to AP_LIST,
        // SECURITY_LIST to OTHER_NETWORK; any other state is left as is.
        when (curr) {
            SetupWifiUIState.AP_LIST -> {
                dialog.setSetupWifiState(SetupWifiUIState.MAIN)
            }

            SetupWifiUIState.OTHER_NETWORK -> {
                dialog.hideKeyboard()
                // Leaving the typed-network page drops the typed SSID, password and security, so
                // reopening it starts empty.
                viewModel.customSsidData.value = null
                viewModel.passwordData.value = null
                viewModel.securityData.value = null
                dialog.setSetupWifiState(SetupWifiUIState.AP_LIST)
            }

            SetupWifiUIState.SECURITY_LIST -> {
                dialog.setSetupWifiState(SetupWifiUIState.OTHER_NETWORK)
            }

            else -> {
            }
        }
    }

    override fun onTimeout() {
        DebugLog.debug(TAG, "onChangeNetworkClick() >>> ")
        // DIFFERENT_SSID_SETTING is set before the phone settings open, so when the network comes
        // back onAvailabilityChanged runs checkSSID for this state.
        dialog.setSetupWifiState(SetupWifiUIState.DIFFERENT_SSID_SETTING)
        dialog.openWifiSettings()
    }

    override fun onExit2(quit: Boolean) {
        // Only a true quit ends the dialog; false does nothing here.
        if (quit) {
            dialog.onInterrupt(true)
        }
    }

    override fun onFinish() {
        wifiOOBEDialog.reportEvent(
            mapOf(
                "di_action_type" to EnumDiActionType.OOBE_WIFI_SETUP.value,
                "di_wifi_setup_connect_note" to (SetupWifiUIState.GUIDE == dialog.setupWifiState.value).toString(),
                "di_action_item" to EnumOOBEActionItem.LATER.value,
            )
        )

        dialog.hideKeyboard()
        dialog.onInterrupt(true)
    }

    override fun onPause() {
        dialog.openPortalHelp()

        wifiOOBEDialog.reportEvent(
            mapOf(
                "di_action_type" to EnumDiActionType.OOBE_WIFI_SETUP.value,
                "di_wifi_setup_connect_note" to (SetupWifiUIState.GUIDE == dialog.setupWifiState.value).toString(),
                "di_action_item" to EnumOOBEActionItem.GET_HELP.value,
            )
        )
    }

    override fun onDestroy() {
        wifiOOBEDialog.reportEvent(
            mapOf(
                "di_action_type" to EnumDiActionType.OOBE_WIFI_SETUP.value,
                "di_wifi_setup_connect_note" to (SetupWifiUIState.GUIDE == dialog.setupWifiState.value).toString(),
                "di_action_item" to EnumOOBEActionItem.LATER.value,
            )
        )
        // LATER is reported before the quit prompt appears, so the event is sent whether or not
        // the user then confirms.
        dialog.showQuitDialog()
    }

    override fun onAvailabilityChanged(available: Boolean) {
        // The branch uses the dialog state at the time the coroutine runs on the main dispatcher,
        // which may differ from the state when the callback fired.
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            val currentUI = dialog.setupWifiState.value
            DebugLog.debug(
                TAG,
                "onNetworkStatus() >>> currentUI[${currentUI}] available[$available]"
            )
            when (currentUI) {
                SetupWifiUIState.GUIDE -> {
                    // Passing available lets a true value count as connected even if WifiUtils
                    // does not yet report Wi-Fi; false still lets WifiUtils decide.
                    updatePreSetupWiFiUI(available)
                }

                SetupWifiUIState.DIFFERENT_SSID, SetupWifiUIState.DIFFERENT_SSID_SETTING -> {
                    if (available) {
                        // Only a regained network triggers the check; a loss on these pages
                        // changes nothing.
                        checkSSID()
                    }
                }

                SetupWifiUIState.MAIN -> {
                    // Uses the SSID and MAC saved by an earlier mismatch; on a match it goes
                    // straight to success without polling the device.
                    if (isSameApEnvironment(pendingHexSsid, pendingMac)) {
                        DebugLog.debug(TAG, "onNetworkStatus() >>> same App connected")
                        // same AP environment, switch to first ota flow
                        delayAndPortalToNextStep()
                    }
                }

                else -> {
                }
            }
        }
    }

    override fun onShow() {
        // Opening the typed-network page refreshes the SSID hint and clears any OTA check state
        // left from before.
        viewModel.refreshSsidHint()
        dialog.otaCheckingState.value = null
        dialog.setSetupWifiState(SetupWifiUIState.OTHER_NETWORK)
    }

    override fun onSkip() {
        dialog.onInterrupt(true)
    }

    override fun onHide() {
        // Clearing the current AP makes this a typed-network send; the typed SSID in
        // customSsidData is what the request carries.
        viewModel.setCurrentAp(null)

        val reqStartTime = System.currentTimeMillis()
        dialog.hideKeyboard()

        wifiOOBEDialog.reportEvent(
            mapOf(
                "di_action_type" to EnumDiActionType.OOBE_WIFI_SETUP.value,
                "di_wifi_setup_connect_note" to (SetupWifiUIState.GUIDE == dialog.setupWifiState.value).toString(),
                "di_action_item" to EnumOOBEActionItem.CONTINUE.value,
            )
        )

        // A null or blank typed SSID skips the coroutine and shows the common error at once.
        viewModel.customSsidData.value?.takeIf { it.isNotBlank() }?.let { ssid ->
            viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                DebugLog.debug(
                    TAG,
                    "onOtherNetworkConnect() >>> launch flow isGattConnected ${dialog.currentDevice.isBtBonded()}"
                )
                dialog.setSetupWifiState(SetupWifiUIState.NETWORK_SETTING)

                DebugLog.debug(TAG, "onOtherNetworkConnect() >>> start to prepare pwd encrypt key")
                if (!retrievePasswordEncryptionKeyIfNeed()) {
                    DebugLog.warn(
                        TAG,
                        "onOtherNetworkConnect() >>> fail to prepare password encrypt key"
                    )
                    displayAsSetupCommonError()
                    return@launch
                }

                // The typed SSID is hex-encoded from its UTF-8 bytes, Kotlin's default charset for
                // toByteArray.
                val hexSSID: String = HexUtils.bytes2HexStr(ssid.toByteArray())
                val req: SetWifiNetworkRequest = assembleOtherNetworkRequest(hexSSID)
                DebugLog.info(TAG, "onOtherNetworkConnect() >>> req:\n$req")

                val rsp: WifiSetupEndResponse? =
                    dialog.currentDevice.syncGattSetWifiWithTimeout(TAG, req)
                DebugLog.info(TAG, "onOtherNetworkConnect() >>> rsp:\n$rsp")

                // The hex SSID before stripQuotes is passed on, so for typed networks this value
                // is what isSameApEnvironment and pendingHexSsid see.
                handleWifiSetupResult(rsp, hexSSID, reqStartTime)
            }
        } ?: run {
            DebugLog.error(TAG, "onOtherNetworkConnect() >>> ssid is empty")
            displayAsSetupCommonError()
        }
    }

    override fun onSuccess() {
        DebugLog.info(TAG, "onRetry() >>> ")

        // WiFi setting page ui is reset as default setting
        resetSetupFlow()

        // Reported after resetSetupFlow, so the connect note reflects the page it chose, such as
        // GUIDE when the phone has no Wi-Fi.
        wifiOOBEDialog.reportEvent(
            mapOf(
                "di_action_type" to EnumDiActionType.OOBE_WIFI_SETUP.value,
                "di_wifi_setup_connect_note" to (SetupWifiUIState.GUIDE == dialog.setupWifiState.value).toString(),
                "di_action_item" to EnumOOBEActionItem.TRY_AGAIN.value,
            )
        )
    }

    override fun onReset() {
        dialog.hideKeyboard()
        // Back from SECURITY_LIST returns to OTHER_NETWORK through onDisconnected.
        dialog.setSetupWifiState(SetupWifiUIState.SECURITY_LIST)
    }

    override fun onNext() {
        // open phone's WiFi list page
        wifiOOBEDialog.reportEvent(
            mapOf(
                "di_action_type" to EnumDiActionType.OOBE_WIFI_SETUP.value,
                "di_wifi_setup_connect_note" to (SetupWifiUIState.GUIDE == dialog.setupWifiState.value).toString(),
                "di_action_item" to EnumOOBEActionItem.CONTINUE.value,
            )
        )
        // Nothing opens if the activity reference has been cleared, but the event is still
        // reported.
        viewModel.activityRef.get()?.let { ctx ->
            ctx.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }

    override fun onPrevious() {
        super.onPrevious()
        DebugLog.debug(TAG, "onOpenUNPair")
        viewModel.activityRef.get()?.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        // After Bluetooth settings open, waits 150 ms and then runs onRetry3, which reports CLOSE
        // and ends the dialog.
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "onOpenUNPair onClose")
            delay(150)
            this@SetupWifiFlow.onRetry3()
        }
    }

    /**
     * Called when current AP being connected or setting network is failed
     */
    private fun displayAsSetupCommonError() {
        DebugLog.debug(TAG, "displayAsSetupCommonError() >>> ")
        // The view model is told of the failure before the page changes; the BLE connect failures
        // in authDeviceInsecureBle and authDeviceSecureBle set an error state directly and skip
        // this call.
        viewModel.onSetupNetworkFail()
        dialog.setSetupWifiState(SetupWifiUIState.SET_NETWORK_ERROR_COMMON)
    }

    /**
     * Determine whether user changes WiFi network, according to phone's current WiFi ssid
     */
    private fun checkSSID() {
        DebugLog.debug(TAG, "checkSSID() >>> ")
        // Returns at once while a poll is running, so bursts of availability callbacks start at
        // most one loop.
        if (ssidCheckJob?.isActive == true) return

        // Compares against the SSID and MAC saved when onSetNetworkSuccess found a mismatch.
        if (isSameApEnvironment(pendingHexSsid, pendingMac)) {
            // switched to the valid ssid, so checking
            ssidCheckJob = viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                val devReachable =
                    loopCheckTargetDeviceWiFiOnline(120_000L) // 120 seconds

                if (!devReachable) {
                    DebugLog.warn(TAG, "checkSSID() >>> dev not online")
                    displayAsSetupCommonError()
                } else {
                    DebugLog.info(TAG, "checkSSID() >>> dev online")
                    displayAsSetupSuccess()
                }
            }
        } else {
            // not the same AP
            DebugLog.warn(TAG, "checkSSID() >>> not the same AP, wait user to change network")
            viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                // The user stays on the switch-network prompt, and the next availability change
                // runs this check again.
                dialog.setSetupWifiState(SetupWifiUIState.DIFFERENT_SSID)
            }
        }
    }

    private suspend fun displayAsSetupSuccess() {
        // Success is shown, then the dialog is reset, the login flag cleared (resetSetupFlow sets
        // it true), the device reset and the password saved.
        dialog.setSetupWifiState(SetupWifiUIState.SET_NETWORK_SUCCESS)
        dialog.onReset()
        dialog.currentDevice.loginFlag.set(false)
        dialog.currentDevice.resetDevice()
        viewModel.autoSavePassword2()
        // Keeps the success page visible for 1.5 s before switchFlow hands over to
        // FirstOTACheckFlow.
        delay(1500L) // 1.5 seconds
        DebugLog.debug(TAG, "displayAsSetupSuccess() >>> switch to first OTA flow")

        viewModel.switchFlow(FirstOTACheckFlow::class, this)
    }

    /**
     * Checks whether the target device reachable on the network by its UUID
     */
    private fun isTargetDeviceWiFiOnline(): Boolean {
        val dev = dialog.currentDevice
        // Without a UUID the device cannot be looked up, so the answer is false rather than an
        // error.
        val uuid: String = dev.uuid.takeIf {
            !it.isNullOrBlank()
        } ?: run {
            DebugLog.warn(TAG, "isTargetDeviceWiFiOnline() >>> empty uuid")
            return false
        }

        val foundDevice = DeviceStore.findDevice(uuid)

        // A device missing from DeviceStore counts as offline, the same as one that is found but
        // not Wi-Fi online.
        val isReachable: Boolean = foundDevice?.let {
            DebugLog.info(
                TAG,
                "isTargetDeviceWiFiOnline() >>> target[$uuid] is WiFi online[${foundDevice.isWiFiOnline()}]"
            )
            it.isWiFiOnline()
        } ?: run {
            DebugLog.warn(TAG, "isTargetDeviceWiFiOnline() >>> target[$uuid] cant be scanned")
            false
        }
        return isReachable
    }

    /**
     * Polls every 5 seconds until the target device is WiFi online or the wait time is used up
     */
    private suspend fun loopCheckTargetDeviceWiFiOnline(totalNetWorkWaitTime: Long): Boolean {
        // The budget is counted by adding 5000 per sleep, not by clock time, so time spent inside
        // isTargetDeviceWiFiOnline is not counted.
        var waitedTime = 0L
        // With 120_000 ms the checks run at 0, 5000, …, 120000: 25 checks, each miss followed by a
        // 5 s delay, so a device that never appears returns false after about 125 s.
        while (waitedTime <= totalNetWorkWaitTime) {
            if (isTargetDeviceWiFiOnline()) {
                DebugLog.info(
                    TAG,
                    "loopCheckTargetDeviceWiFiOnline() >>> target device is WiFi online, waitedTime[$waitedTime] ms"
                )
                return true
            }
            delay(5000L)
            waitedTime += 5000L
        }
        DebugLog.info(
            TAG,
            "loopCheckTargetDeviceWiFiOnline() >>> target device is unavailable after waiting for $totalNetWorkWaitTime ms"
        )
        return false
    }

    private fun handleWifiSetupResult(
        rsp: WifiSetupEndResponse?,
        realHexSSID: String?,
        reqStartTime: Long
    ) {
        // Result codes are compared with HBBLEConnectApResult ordinals, so the enum's declaration
        // order must match the device's numeric codes; a null reply or any other code goes to the
        // common error page.
        val resultCode = rsp?.resultCode
        when (resultCode) {
            HBBLEConnectApResult.CONNECT_AP_SUCCESS.ordinal -> {
                // The MAC from the reply is the wlan0 MAC that onSetNetworkSuccess keys the device
                // record by and may save as pendingMac.
                onSetNetworkSuccess(realHexSSID, rsp?.mac, reqStartTime)
            }

            HBBLEConnectApResult.CONNECT_AP_PASSWORD_ERROR.ordinal -> {
                // A wrong password gets its own page instead of the common error, after the same
                // onSetupNetworkFail call.
                viewModel.onSetupNetworkFail()
                dialog.setSetupWifiState(SetupWifiUIState.SET_NETWORK_ERROR_PWD)
            }

            else -> {
                displayAsSetupCommonError()
            }
        }
    }

    private suspend fun retrievePasswordEncryptionKeyIfNeed(): Boolean =
        withContext(AppDispatchers.workerDispatcher) {
            // sync feature support
            viewModel.featureSupport = dialog.currentDevice.syncFeatureSupportDefault(TAG)

            if (viewModel.featureSupport?.OOBEEncryption?.isSupport == true && viewModel.encryptionKeyResponse == null) {
                // sync password encryption key
                viewModel.encryptionKeyResponse = dialog.currentDevice.getEncryptionKey(TAG)
            }

            DebugLog.info(
                TAG,
                "retrievePasswordEncryptionKeyIfNeed() >>> OOBEEncryption[${viewModel.featureSupport?.OOBEEncryption?.isSupport}] EncryptionKeyResponse:${viewModel.encryptionKeyResponse}"
            )

            // Fails only when encryption is supported and still no key is held; a device without
            // the feature, or one with a cached key, passes.
            !(viewModel.featureSupport?.OOBEEncryption?.isSupport == true && viewModel.encryptionKeyResponse == null)
        }

    private fun authDeviceInsecureBle() {
        // A bonded device skips the connect and goes straight to MAIN.
        if (dialog.currentDevice.isBtBonded()) {
            DebugLog.debug(TAG, "authDeviceInsecureBle() >>> show main UI directly")
            dialog.setSetupWifiState(SetupWifiUIState.MAIN)
        } else {
            val start = System.currentTimeMillis()
            DebugLog.debug(
                TAG,
                "authDeviceInsecureBle() >>> start Gatt connect on [${dialog.currentDevice.uuid}] [${dialog.currentDevice.getBtDevice()?.getMacAddress()}]"
            )
            dialog.setSetupWifiState(SetupWifiUIState.LOADING)
            viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                // The connect runs on the worker dispatcher, and its Boolean result is handled
                // back on the main dispatcher.
                val rst: Boolean = withContext(AppDispatchers.workerDispatcher) {
                    dialog.currentDevice.syncInsecureGattConnectWithTimeout(
                        viewModel.activityRef.get(),
                        0
                    )
                }
                DebugLog.debug(
                    TAG,
                    "authDeviceInsecureBle() >>> Gatt connect rst [$rst] on [${dialog.currentDevice.uuid}] [${dialog.currentDevice.getBtDevice()?.getMacAddress()}]"
                )
                // The result event, with seconds since start, is reported before the page changes,
                // on success and failure alike.
                wifiOOBEDialog.reportEvent(
                    mapOf(
                        "di_action_type" to EnumDiActionType.OOBE_DEVICE_CONNECT_RESULT.value,
                        "di_connect_time_duration" to Tools.elapsedSeconds(start),
                        "di_connect_result" to if (rst) EnumConnectResult.SUCCESS.value else EnumConnectResult.FAIL.value
                    )
                )

                if (!rst) {
                    dialog.setSetupWifiState(SetupWifiUIState.SET_NETWORK_ERROR_COMMON)
                    DebugLog.warn(TAG, "authDeviceInsecureBle() >>> display network error UI")
                } else {
                    DebugLog.debug(TAG, "authDeviceInsecureBle() >>> connect success, show main UI.")
                    dialog.setSetupWifiState(SetupWifiUIState.MAIN)
                }
            }
        }
    }

    private fun authDeviceSecureBle() {
        // With no activity the method returns without changing the page.
        val context = viewModel.activityRef.get() ?: run {
            return
        }

        DebugLog.debug(
            TAG,
            "authDeviceSecureBle() >>> start Gatt connect on [${dialog.currentDevice.uuid}] [${dialog.currentDevice.getBtDevice()?.getMacAddress()}]"
        )

        dialog.setSetupWifiState(SetupWifiUIState.LOADING)
        // Launched on the worker dispatcher; each callback below posts its page change to a new
        // main-dispatcher coroutine.
        viewModel.viewModelScope.launch(AppDispatchers.workerDispatcher) {
            val device = dialog.currentDevice
            val reporter = ConnectTimingReporter(System.currentTimeMillis())
            device.secureBleGattConnect(
                context,
                TAG,
                {
                    // Pairing is under way: READY is shown while the connect continues.
                    DebugLog.info(TAG, "authDeviceSecureBle() >>> PAIRING")
                    viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                        dialog.setSetupWifiState(SetupWifiUIState.READY)
                    }
                },
                {
                    DebugLog.warn(TAG, "authDeviceSecureBle() >>> display network error UI")
                    // The page change runs as its own viewModelScope coroutine, separate from the
                    // one cancelled here.
                    this.cancel()

                    viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                        val reason = dialog.currentDevice.btDevice?.disconnectReason
                        // Disconnect reason 5 selects INSUFFICIENT_AUTHENTICATION; any other
                        // value, including a null reason, maps to the common error.
                        when (reason) {
                            5 -> {
                                SetupWifiUIState.INSUFFICIENT_AUTHENTICATION
                            }

                            else -> {
                                SetupWifiUIState.SET_NETWORK_ERROR_COMMON
                            }
                        }.also { state ->
                            DebugLog.warn(
                                TAG,
                                "authDeviceSecureBle() >>> display network error UI reason:$reason,uiState:$state"
                            )
                            dialog.setSetupWifiState(state)
                        }
                    }
                },
                {
                    DebugLog.warn(TAG, "authDeviceSecureBle() >>> back to device control screen")
                    this.cancel()
                    // This path also drops the GATT link before onFinish reports LATER and ends
                    // the dialog.
                    dialog.currentDevice.disconnectGatt()

                    viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                        onFinish()
                    }
                },
                {
                    // Paired or connected: MAIN opens so the user can choose a network.
                    this.cancel()
                    DebugLog.info(TAG, "authDeviceSecureBle() >>> PAIRED or CONNECTED")
                    viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                        // ready to set wifi
                        dialog.setSetupWifiState(SetupWifiUIState.MAIN)
                    }
                },
                reporter
            )
        }
    }

    private fun assembleRequestByApItem(): SetWifiNetworkRequest? {
        val password = viewModel.passwordData.value

        // A null password becomes "" before hex encoding, so an open network is sent an empty hex
        // password.
        val hexPassword = HexUtils.str2HexStr(password.orEmpty())

        DebugLog.info(
            TAG,
            "assembleRequestByApItem() >>> supportOOBEEncryption[${viewModel.hasEncryptionKey()}] " +
                    "oobeEncryptionKey[${viewModel.encryptionKey}] password[${if (viewModel.passwordData.value.isNullOrEmpty()) "" else "***"}] " +
                    "hexPassword[${if (hexPassword.isNullOrEmpty()) "" else "***"}] manualAddedFlag[${viewModel.isApSelected()}]"
        )
        // With an AP selected its SSID, auth and encryption are sent; otherwise the phone's
        // current SSID is used with no auth.
        if (viewModel.isApSelected()) {
            val apItem = viewModel.currentApItemData.value
            apItem ?: run {
                DebugLog.error(TAG, "assembleRequestByApItem() >>> missing selected AP item")
                return null
            }
            return assembleRequestByApItem(apItem, hexPassword)
        } else {
            // A blank hex SSID means the phone SSID is unknown, and the null result makes
            // onConnectStart show the common error.
            val hexSsid = HexUtils.str2HexStr(viewModel.phoneSsidData.value)
            if (!hexSsid.isNullOrBlank()) {
                return assembleRequestBySsid(hexSsid, hexPassword)
            }
            DebugLog.error(TAG, "assembleRequestByApItem() >>> missing ssid based on phone")
            return null
        }
    }

    private fun assembleOtherNetworkRequest(hexSSID: String): SetWifiNetworkRequest {
        val security = viewModel.securityData.value

        val password = viewModel.passwordData.value

        val hexPassword = HexUtils.str2HexStr(password.orEmpty())

        val ssid = WifiUtils.stripQuotes(hexSSID)

        // With a device key the raw password text is RSA-encrypted with it; without one the hex
        // password is sent. The other two builders follow the same rule.
        val requestPassword = when {
            viewModel.hasEncryptionKey() -> {
                RsaEncryptor.encrypt(viewModel.encryptionKey!!, viewModel.passwordData.value.orEmpty())
            }
            else -> {
                hexPassword
            }
        }

        // pass holds the hex password only in plain mode, so in encrypted mode the password
        // travels only in encrypted form.
        val requestHexPassword = when {
            viewModel.hasEncryptionKey() -> null
            else -> {
                hexPassword
            }
        }

        // In encrypted mode identify is "" and oobeEncryption is true; in plain mode both are
        // null.
        val requestUserId = when {
            viewModel.hasEncryptionKey() -> {
                ""
            }
            else -> {
                null
            }
        }

        val manualAddedFlag = when {
            viewModel.hasEncryptionKey() -> {
                true
            }
            else -> {
                null
            }
        }

        // Auth is null in encrypted mode or with no security chosen; otherwise it is the
        // securityNames entry for the chosen value, cast to String?.
        val auth = when {
            viewModel.hasEncryptionKey() -> {
                null
            }
            security != null -> {
                APViewModel.AuthKey.securityNames[security.value] as String?
            }
            else -> {
                null
            }
        }

        return SetWifiNetworkRequest(
            ssid = ssid,
            password = requestPassword,
            pass = requestHexPassword,
            auth = auth,
            encry = "",
            identify = requestUserId,
            os = "android",
            oobeEncryption = manualAddedFlag
        )
    }

    private fun assembleRequestByApItem(
        apItem: APItem,
        hexPassword: String
    ): SetWifiNetworkRequest {
        val ssid = WifiUtils.stripQuotes(apItem.ssid)

        val password = when {
            viewModel.hasEncryptionKey() -> {
                RsaEncryptor.encrypt(viewModel.encryptionKey!!, viewModel.passwordData.value.orEmpty())
            }
            else -> {
                hexPassword
            }
        }

        val requestHexPassword = when {
            viewModel.hasEncryptionKey() -> null
            else -> {
                hexPassword
            }
        }

        // Auth and encryption are copied from the AP item only in plain mode; encrypted mode sends
        // null for both.
        val requestAuth = when {
            viewModel.hasEncryptionKey() -> {
                null
            }
            else -> {
                apItem.auth
            }
        }

        val encryption = when {
            viewModel.hasEncryptionKey() -> {
                null
            }
            else -> {
                apItem.encryption
            }
        }

        val requestUserId = when {
            viewModel.hasEncryptionKey() -> {
                ""
            }
            else -> {
                null
            }
        }

        val manualAddedFlag = when {
            viewModel.hasEncryptionKey() -> {
                true
            }
            else -> {
                null
            }
        }
        return SetWifiNetworkRequest(
            ssid = ssid,
            password = password,
            pass = requestHexPassword,
            auth = requestAuth,
            encry = encryption,
            identify = requestUserId,
            os = "android",
            oobeEncryption = manualAddedFlag
        )
    }

    private fun assembleRequestBySsid(
        hexSsid: String,
        hexPassword: String
    ): SetWifiNetworkRequest {
        // Unlike the other builders, this one sends auth null, encry "" and identify "" in both
        // modes.
        val ssid = WifiUtils.stripQuotes(hexSsid)

        val password = when {
            viewModel.hasEncryptionKey() -> {
                RsaEncryptor.encrypt(viewModel.encryptionKey!!, viewModel.passwordData.value.orEmpty())
            }
            else -> {
                hexPassword
            }
        }

        val requestHexPassword = when {
            viewModel.hasEncryptionKey() -> null
            else -> {
                hexPassword
            }
        }

        val manualAddedFlag = when {
            viewModel.hasEncryptionKey() -> {
                true
            }
            else -> {
                null
            }
        }
        return SetWifiNetworkRequest(
            ssid = ssid,
            password = password,
            pass = requestHexPassword,
            auth = null,
            encry = "",
            identify = "",
            os = "android",
            oobeEncryption = manualAddedFlag
        )
    }

    /**
     * Shows the guide while the phone has no WiFi, otherwise connects the device over BLE
     */
    private fun updatePreSetupWiFiUI(available: Boolean? = null) {
        // With available left null, as from resetSetupFlow, only WifiUtils.isWifiConnected()
        // decides.
        val wifiConnected = WifiUtils.isWifiConnected() || available == true
        if (!wifiConnected) {
            DebugLog.debug(TAG, "updatePreSetupWiFiUI() >>> show WiFi setup guide")
            dialog.setSetupWifiState(SetupWifiUIState.GUIDE)
        } else {
            // isV3BtConnected selects the secure pairing path; otherwise the insecure connect
            // runs, which returns to MAIN at once for a bonded device.
            if (dialog.currentDevice.isV3BtConnected()) {
                authDeviceSecureBle()
            } else {
                authDeviceInsecureBle()
            }
        }
    }

    /**
     * Unlike displayAsSetupSuccess, this path neither polls the device nor resets it or saves the
     * password before switching flows.
     */
    private fun delayAndPortalToNextStep() {
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            DebugLog.debug(TAG, "delayAndPortalToNextStep() >>> switch to first OTA flow")
            dialog.setSetupWifiState(SetupWifiUIState.SET_NETWORK_SUCCESS)
            delay(1500L)
            viewModel.switchFlow(FirstOTACheckFlow::class, this@SetupWifiFlow)
        }
    }

    fun resetSetupFlow() {
        // updatePreSetupWiFiUI picks the first page (GUIDE, LOADING or MAIN) and may start a BLE
        // connect; then OTA state is cleared, the login flag set true, and the phone SSID
        // refreshed and observed.
        updatePreSetupWiFiUI()
        dialog.otaCheckingState.value = null
        dialog.currentDevice.loginFlag.set(true)
        viewModel.updatePhoneSsid()
        observePhoneSsid()
    }

    private fun onSetNetworkSuccess(realHexSSID: String?, wlan0Mac: String?, reqStartTime: Long) {
        // the speaker's record is keyed by the wlan0 MAC that it reports: its Wi-Fi side joins it
        DeviceStore.keyByWlanMac(dialog.currentDevice, wlan0Mac)
        // The duration is counted from the reqStartTime taken when the send began.
        wifiOOBEDialog.reportEvent(
            mapOf(
                "di_action_type" to EnumDiActionType.OOBE_SUCCESS.value,
                "di_wifi_setup_time_duration" to Tools.elapsedSeconds(reqStartTime),
            )
        )
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            // On a different network the SSID and MAC are saved and the confirm page waits for the
            // phone to switch; on the same network the device is polled for up to about 125 s.
            if (!isSameApEnvironment(realHexSSID, wlan0Mac)) {
                DebugLog.warn(TAG, "onSetNetworkSuccess() >>> not the same AP")

                // record pending info for further confirm
                pendingHexSsid = realHexSSID
                pendingMac = wlan0Mac

                dialog.setSetupWifiState(SetupWifiUIState.SET_NETWORK_SUCCESS_CONFIRM)
            } else {
                DebugLog.debug(
                    TAG,
                    "onSetNetworkSuccess() >>> same ap env, check rsp after waiting dev online."
                )

                val devReachable =
                    loopCheckTargetDeviceWiFiOnline(120_000L) // 120 seconds

                if (!devReachable) {
                    DebugLog.warn(TAG, "onSetNetworkSuccess() >>> dev not online")
                    displayAsSetupCommonError()
                } else {
                    DebugLog.info(TAG, "onSetNetworkSuccess() >>> dev online")
                    displayAsSetupSuccess()
                }
            }
        }
    }

    private fun observePhoneSsid() {
        // An observer can be registered only if the dialog is a LifecycleOwner; otherwise nothing
        // is registered and the flag stays false, so a later call tries again.
        val activity = dialog as? LifecycleOwner

        activity?.let {
            if (phoneSsidObserved) return
            phoneSsidObserved = true
            // Each phone SSID change loads any saved password for that SSID, in hex, but only when
            // no AP is selected.
            viewModel.phoneSsidData.observe(activity) { realSsid ->
                if (!viewModel.isApSelected()) {
                    viewModel.loadSavedPassword(
                        HexUtils.str2HexStr(realSsid),
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Also passed as the tag argument to the BLE helper calls in this class.
         */
        const val TAG = "SetupWifiFlow"
    }
}
