/*
 * Lets a hybrid web page drive one selected wireless device: it powers the device off or on,
 * forwards page events to device commands or mic OTA screens, and pushes secondary device info
 * back to the page. routeDeviceCommand picks the power direction from the device's discoverable
 * state, and the power-off path asks the page's event collector for confirmation through eventFlow
 * before acting. Scan results arrive through a registered listener, are buffered in a shared flow
 * and handled by one collector started in init. refreshDevice and onPause attach and detach the
 * command listener that exchanges the phone MAC address with the device.
 */
package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.device.listener.CalvoLinListener
import app.ids.ResourceIds3
import app.locale2.JsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import com.quavorio.ToastUtils2
import com.quavorio.command.calvolin.gatt.FreestyleCommand
import com.quavorio.command.calvolin.gatt.PowerOnCommand
import com.quavorio.command.calvolin.gatt.ReqPhoneMacAddressCommand
import com.quavorio.command.calvolin.gatt.SetPhoneMacAddress2DeviceCommand
import com.quavorio.command.calvolin.gatt.SetSmartEqCommand
import com.quavorio.command.calvolin.gatt.smarteq.EnumSmartEQ
import com.quavorio.connect.asyncCmd
import com.quavorio.connect.isCharging
import com.quavorio.connect.syncStandbyBizWithTimeout
import com.quavorio.connect.isGenerationAtLeast
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.connect.syncPowerOffDeviceWithTimeout
import com.quavorio.connect.syncWaitAdvMatchWithTimeout
import com.quavorio.deviceKind
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.handleChangeBravonixBroadcastConnection
import com.quavorio.handleSetBravonixBroadcaster
import com.quavorio.queryBravonixInfo
import com.quavorio.log.DebugLog2
import com.quavorio.smartmic.JaldeTraMicOTAActivity
import com.quavorio.webview.BeanMap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JSIntValueObj
import com.quavorio.webview.JsPlayFreeStyle
import com.galsaza.app.ZentaliaApplication
import devices.WirelessMicDevice
import frame.BleCommand
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class PBHybridViewModel(
    weakActivity: WeakReference<DeviceControlHybridActivity>, uuid: String,
    launcher: ActivityResultLauncher<Intent>?,
) : AbsPBProtocolHybridViewModel(weakActivity, uuid, launcher) {

    /**
     * The collector answers power-off confirmations and reload requests; tryEmit with one extra
     * slot never suspends the sender, so an event is dropped if a previous one is still
     * unconsumed.
     */
    val eventFlow = MutableSharedFlow<PowerOffEvent>(extraBufferCapacity = 1)

    /**
     * Holding up to 10 devices and dropping the oldest means tryEmit from the scan callback always
     * succeeds without blocking the scan thread.
     */
    private val scanResultFlow = MutableSharedFlow<BaseDevice<*, *, *, *, *, *>>(
        extraBufferCapacity = 10,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val scanListener = object : DiscoverListener {
        override fun onDeviceAdded(device: BaseDevice<*, *, *, *, *, *>) {
            super.onDeviceAdded(device)
            scanResultFlow.tryEmit(device)
        }
    }

    /**
     * Both flags are only set and cleared inside coroutines on viewModelScope and are exposed
     * read-only through the getters below.
     */
    private var powerOnInProgress = false
    private var powerOffInProgress = false

    fun isPowerOnInProgress() = powerOnInProgress
    fun isPowerOffInProgress() = powerOffInProgress

    init {
        // The observer registered here is removed in onCleared; the collector job ends when
        // viewModelScope is cancelled.
        DeviceScanManager.addObserver(scanListener)
        startScanCollectJob()
    }

    override fun onCleared() {
        super.onCleared()
        DeviceScanManager.removeObserver(scanListener)
    }

    /**
     * A device that is not BT discoverable takes the power-off branch, a discoverable one the
     * power-on branch; with no selected device the callback gets "-1" and nothing else runs.
     */
    override fun routeDeviceCommand(
        activity: CommonHybridActivity, callback: (String, String?, Any?) -> Unit,
    ) {
        val selectedDevice = getSelectedDevice()
        if (selectedDevice == null) {
            callback("-1", null, null)
            return
        }
        if (!selectedDevice.isBtDiscoverable()) {
            DebugLog2.info(TAG) { powerOffMessage() }
            viewModelScope.launch {
                // The coroutine suspends until whoever collects the event completes this deferred;
                // false aborts the power-off, and if it is never completed the coroutine waits
                // until the scope is cancelled.
                val event = CompletableDeferred<Boolean>()
                eventFlow.tryEmit(PowerOffEvent.PowerOffDeviceEvent(selectedDevice, event))
                val next = event.await()
                if (!next) {
                    DebugLog2.debug(TAG) { "handlePowerOff() >>> cancel power off." }
                    return@launch
                }

                // Either charging check being true selects standby instead of a full power-off.
                if (selectedDevice.isCharging || selectedDevice.isCharging() == true) {
                    DebugLog2.debug(TAG) { "handlePowerOff() >>> charging. power off and quit page directly." }
                    powerOffInProgress = true
                    // Standby succeeds once an advertisement shows the device discoverable again.
                    val rst = selectedDevice.syncStandbyBizWithTimeout(
                        TAG, activity,
                        matcher = { it.isBtDiscoverable() },
                        protocol = selectedDevice.deviceKind
                    )
                    DebugLog2.info(TAG) { "syncStandby() >>> standby rst[$rst]" }
                    if (rst) {
                        refreshDeviceState()
                        notifyGetOtaStatus()
                    } else {
                        ToastUtils2.showPlain(activity, ResourceIds3.standbyFailed)
                    }
                    // powerOffInProgress stays true for 5 seconds after the standby result,
                    // whether it succeeded or not.
                    delay(5000)
                    powerOffInProgress = false
                } else {
                    DebugLog2.debug(TAG) { "handlePowerOff() >>> battery mode. send power off cmd and finish page." }
                    // In battery mode no state refresh follows; only a failure is reported, with a
                    // toast.
                    val rst = selectedDevice.syncPowerOffDeviceWithTimeout(selectedDevice.deviceKind)
                    DebugLog2.info(TAG) { "syncPowerOff() >>> power off rst[$rst]" }
                    if (!rst) {
                        ToastUtils2.showPlain(activity, ResourceIds3.powerOffFailed)
                    }
                }
            }
        } else {
            DebugLog2.info(TAG) { powerOnMessage() }
            viewModelScope.launch {
                powerOnInProgress = true
                val app = ZentaliaApplication.instance
                // rst threads through every step: a failed connect skips the wait steps, and each
                // later wait overwrites it, so the final value reflects the last step reached.
                var rst = selectedDevice.syncInsecureGattConnectWithTimeout(app)
                DebugLog2.info(TAG) { "handlePowerOn() >>> connect result $rst" }
                if (rst) {
                    // 1. power on cmd and wait device standby mode
                    if (selectedDevice.isGenerationAtLeast(3)) {
                        selectedDevice.asyncCmd(PowerOnCommand(), selectedDevice.deviceKind)
                    } else {
                        delay(5000)
                    }
                    // Waits up to 30 000 ms for an advertisement in which the device is no longer
                    // discoverable, the opposite of the condition that chose this branch.
                    rst = selectedDevice.syncWaitAdvMatchWithTimeout(TAG, activity, 30000L) {
                        !it.isBtDiscoverable()
                    }
                    if (!rst) {
                        DebugLog2.info(TAG) { "handlePowerOn() >>> wait standby update timeout" }
                    } else {
                        // 2. wait bt connect
                        selectedDevice.setDeviceKind(selectedDevice.deviceKind)
                        // A second wait of up to 30 000 ms, so the whole power-on can take about a
                        // minute beyond the connect time.
                        rst = selectedDevice.syncWaitAdvMatchWithTimeout(TAG, activity, 30000L) {
                            it.isBtOnline()
                        }
                        if (!rst) {
                            DebugLog2.info(TAG) { "handlePowerOn() >>> wait bt connect timeout" }
                        }
                    }
                }
                DebugLog2.info(TAG) { "handlePowerOn() >>> rst[$rst]" }
                if (rst) {
                    // On success the page is asked to reload rather than being updated in place.
                    eventFlow.tryEmit(PowerOffEvent.ReloadJsEvent)
                } else {
                    ToastUtils2.showPlain(activity, ResourceIds3.powerOnFailed)
                }
                powerOnInProgress = false
            }
        }
    }

    private fun powerOnMessage() = "handlePowerOnOff() >>> standby mode. try to power on"

    private fun powerOffMessage() = "handlePowerOnOff() >>> normal mode. try to power off"


    override fun onActivityResult(result: ActivityResult) {
    }

    /**
     * Unknown or null event names match no branch, so their callback is never invoked.
     */
    override suspend fun handleHybridEvent(
        activity: CommonHybridActivity, eventName: String?,
        data: JsonObject?, callback: (String, String?, Any?) -> Unit
    ) {
        when (eventName) {
            "playFreeStyle" -> handlePlayFreeStyle(data, callback)
            "changeBravonixBroadcastConnection" -> handleChangeBravonixBroadcastConnection(
                tag, getSelectedDevice(), data
            ) { code, subCode, json -> callback(code.orEmpty(), subCode, json) }

            "setBravonixBroadcaster" -> handleSetBravonixBroadcaster(
                tag, getSelectedDevice(), data, callback
            )

            "enterMicOTA" -> {
                // If the host is not a DeviceControlHybridActivity the event returns without
                // answering the callback.
                val view = activity as? DeviceControlHybridActivity ?: return
                // A missing micType or any value other than 2 falls through to the generic OTA
                // path.
                when (data?.get("micType")?.asInt) {
                    // micType 2 is the Easy Sing mic
                    2 -> handleJaldeTraEnterOta(view, callback)

                    else -> startOtaUpdate(view, callback)
                }
            }

            "getBravonixInfo" -> queryBravonixInfo(tag, getSelectedDevice(), data, callback)

            "setCalvolinSmartEQ" -> handleSetSmartEq(data, callback)
        }
    }

    private fun handleSetSmartEq(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        // The callback is completed before the payload is checked, so the page gets its answer
        // even when no command is sent.
        callback.finishCallback()
        if (data == null) return
        val intItem = JsonUtils.fromJson(data.toString(), JSIntValueObj::class.java) ?: return
        // toByte keeps only the low 8 bits, so for example a value of 300 becomes 44 before the
        // enum lookup; a byte with no matching entry sends nothing.
        val enumSmartEQ = EnumSmartEQ.fromValue(intItem.value.toByte()) ?: return
        val device = getSelectedDevice() ?: return
        device.asyncCmd(SetSmartEqCommand(enumSmartEQ), device.deviceKind)
    }

    private fun handlePlayFreeStyle(data: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        callback.finishCallback()
        if (data == null) return
        val item = JsonUtils.fromJson(data.toString(), JsPlayFreeStyle::class.java) ?: return
        val device = getSelectedDevice() ?: return
        // Missing id or type fields are passed to the command as null rather than rejecting the
        // request.
        device.asyncCmd(
            FreestyleCommand(item.id?.toByte(), item.type?.toByte()),
            device.deviceKind
        )
    }

    private fun handleJaldeTraEnterOta(
        activity: DeviceControlHybridActivity, callback: (String, String?, Any?) -> Unit
    ) {
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.warn(TAG) { missingDeviceMessage() }
            // Both failure cases answer "-1", while "0" is sent only after the OTA screen has been
            // launched.
            callback("-1", null, null)
            return
        }
        val jaldeTraMicInfo = device.getGeneralMicInfo()
        if (jaldeTraMicInfo == null) {
            DebugLog2.warn(TAG) { missingJaldeTraInfoMessage() }
            callback("-1", null, null)
            return
        }
        JaldeTraMicOTAActivity.enter(activity, jaldeTraMicInfo, activityResultLauncher)
        callback("0", null, null)
    }

    override fun attachLifecycle(owner: LifecycleOwner) {
        super.attachLifecycle(owner)
        // Resetting the flag makes the next refreshDevice after reattaching skip the state
        // refresh.
        resumedBefore = false
    }

    override fun refreshDevice() {
        super.refreshDevice()
        // The listener added here is removed in onPause, so MAC exchange replies are only handled
        // while the screen is active.
        getSelectedDevice()?.addListener(deviceListener)
        getSelectedDevice()?.let { it.asyncCmd(ReqPhoneMacAddressCommand(), it.deviceKind) }
        // The first refresh after attachLifecycle only registers the listener and requests the
        // MAC; later ones also refresh the device state.
        if (!resumedBefore) {
            resumedBefore = true
            return
        }
        refreshDeviceState()
    }


    private var resumedBefore = false // 标志变量

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        DebugLog2.debug(TAG) { onPauseMessage() }
        getSelectedDevice()?.removeListener(deviceListener)
    }

    private fun onPauseMessage() = "onPause >>>"

    /**
     * The stored phone MAC is kept per device uuid, for example phoneMacAddressSPKey_ followed by
     * the uuid.
     */
    private fun getPhoneMacKey() = "phoneMacAddressSPKey_${getSelectedDevice()?.uuid}"

    override val deviceListener: CalvoLinListener = object : CalvoLinListener {
        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>, sendCommand: BleCommand?, receivedCommand: BleCommand
        ) {
            // Replies are applied to the currently selected device, not to the device passed in.
            val baseSdkDevice = getSelectedDevice() ?: return
            // Command IDs of the phone MAC address exchange
            when (receivedCommand.commandID) {
                (-125).toByte() -> {
                    // The stored string is the -126 payload joined with ":", so each part is a
                    // signed decimal byte that toByte parses back; for example a payload of 1, -2,
                    // 3 is stored as "1:-2:3" and restored to the same three bytes.
                    val phoneMacAddr = SPUtils.getInstance().getString(getPhoneMacKey())!!
                    if (phoneMacAddr.contains(":")) {
                        val bytes = phoneMacAddr.split(":").map { it.toByte() }.toByteArray()
                        baseSdkDevice.asyncCmd(
                            SetPhoneMacAddress2DeviceCommand(bytes),
                            baseSdkDevice.deviceKind
                        )
                    }
                }

                (-126).toByte() -> {
                    // The payload is saved in this form so the -125 branch above can send the same
                    // bytes back to the device.
                    SPUtils.getInstance()
                        .put(getPhoneMacKey(), receivedCommand.payload?.joinToString(separator = ":"))
                }
            }
        }
    }


    private fun startScanCollectJob() {
        viewModelScope.launch(Dispatchers.Default) {
            // Runs on Dispatchers.Default and switches to Main only to notify the page, so the
            // per-device filtering stays off the main thread.
            scanResultFlow.collect { sdkDevice ->
                if (sdkDevice !is WirelessMicDevice) {
                    return@collect
                }
                if (getSelectedDevice()?.let { Tools.getDeviceKey(it) } != sdkDevice) {
                    return@collect
                }
                // The secondary info list is built from the selected device, not from the scanned
                // result, and is null when no device is selected.
                val secondaryDeviceInfos = getSelectedDevice()?.let { with(BeanMap) { it.toCalvoLinSecondaryDeviceInfoList() } }
                withContext(Dispatchers.Main) {
                    notifySecondaryDeviceInfos2(secondaryDeviceInfos)
                }
            }
        }
    }

    private fun missingDeviceMessage() = "handleJaldeTraEnterOTA() >>> missing device"

    private fun missingJaldeTraInfoMessage() =
        "handleJaldeTraEnterOTA() >>> missing jaldeTraMicInfo"

    companion object {
        private const val TAG = "PBHybridViewModel"
    }
}
