package com.quavorio.product.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quavorio.LifeScanViewModel
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.util.Tools
import com.quavorio.isBravonixCapableDevice
import com.quavorio.isBluetoothFeatureEnabled
import com.quavorio.hasBatteryFeature
import com.quavorio.isRecognizedPid
import com.quavorio.isSpecialProductModel
import com.quavorio.isTrue
import com.quavorio.removeFromLiveData
import com.quavorio.supportsRearSpeaker
import com.quavorio.log.DebugLog
import com.quavorio.multichannel.QSymphonyHelper
import com.quavorio.ota.v5.isEnabled
import com.quavorio.product.list.counterfeit.CounterfeitEvent
import com.quavorio.v5protocol.V5Listener
import com.ralteto.one.configuration.impl.MainThreadRunner
import device.control.DeviceControlCallbacks
import app.thread.AppDispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.device.listener.DeviceListener
import app.device.listener.CalvoLinListener
import app.device.listener.PortableDeviceListener
import app.calvolin.ui.OneDeviceRearsWrapper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps at most one listener per device uuid for each device family, so repeated online or update
 * events never stack callbacks on the same device.
 */
class MyProductsViewModel() : LifeScanViewModel(){
    private val isLoading = MutableLiveData<Boolean>()
    private val counterfeitEvent = MutableSharedFlow<CounterfeitEvent>()
    private val devices = CopyOnWriteArrayList<BaseDevice<*, *, *, *, *, *>>()
    private val deviceList = MutableLiveData<List<OneDeviceRearsWrapper>>()

    /**
     * Keyed by device uuid. Offline handlers remove the entry, so the next online event for that
     * uuid registers a new listener.
     */
    private val deviceSessions = ConcurrentHashMap<String, DeviceListener>()
    private val calvoLinListeners = ConcurrentHashMap<String, CalvoLinListener>()
    private val portableListeners = ConcurrentHashMap<String, PortableDeviceListener>()
    private val btV5Listeners = ConcurrentHashMap<String, V5Listener>()
    private val btV5Sessions = ConcurrentHashMap<String, V5Listener>()
    private val deviceFlow = MutableSharedFlow<BaseDevice<*, *, *, *, *, *>>()

    private val foundDeviceCard = MutableLiveData<DeviceFoundJob>()

    private fun onHomeBTV5DeviceOffline(v5Device: HomeV5DeviceInfo) {
        viewModelScope.launch {
            removeFromLiveData(devicesLiveData, v5Device)

            // Null or blank uuids are skipped, since they never got a map entry.
            v5Device.uuid?.takeIf { it.isNotBlank() }?.let { uuid ->
                v5Device.registerListener(pendingV5Sessions[uuid])
                pendingV5Sessions.remove(uuid)
            }
        }
    }

    private fun onHomeBTV5DeviceOnlineOrUpdate(v5Device: HomeV5DeviceInfo) {
        // While isEnabled() is true, no listener is attached and no connect is attempted for any
        // V5 device.
        if (isEnabled()) {
            return
        }

        // Without a uuid the device cannot be keyed, so it is neither tracked nor connected.
        val uuid = v5Device.uuid ?: return

        // Only the first online or update event for a uuid creates the listener. Later updates
        // reuse the stored one.
        if (btV5Listeners[uuid] == null) {
            val v5Listener = object : V5Listener {
                override fun onGattStatusChanged(
                    status: EnumConnectionStatus,
                    session: BaseGattSession<*, *, *>
                ) {
                    when (status) {
                        EnumConnectionStatus.DISCONNECTED -> {
                            // Removed on the callback's own thread. The disconnect handling itself
                            // is posted to the main dispatcher.
                            pendingDevices.remove(v5Device)
                            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                                handleGattDisconnected(v5Device)
                            }
                        }

                        else -> {}
                    }
                }
            }
            btV5Listeners[uuid] = v5Listener
            v5Device.addListener(v5Listener)
        }

        // A GATT connect is tried only when the device is Bluetooth-online and its Bluetooth
        // feature is enabled. Otherwise the device is still reported as found, on the main thread.
        if (v5Device.isBtOnline
            && isBluetoothFeatureEnabled(v5Device)
        ) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) { syncInsecureGattConnectWithTimeout2(v5Device) }
        } else {
            MainThreadRunner.runOnMainThread {
                handleDeviceFound(v5Device)
            }
        }
    }

    private fun onOneDeviceOffline(device: CombinedDevice) {
        // Blank uuids are skipped, since registerOneDeviceListener never stores them.
        device.uuid?.takeIf { it.isNotBlank() }?.let { uuid ->
            device.registerListener(deviceSessions[uuid])
            deviceSessions.remove(uuid)
        }


        publishGroupInfo()

        // Entries are matched by equality with the wrapped device, so every wrapper holding this
        // device is removed.
        Tools.removeMatching(deviceList) { item -> device == item.device }
    }

    private fun onOneDeviceOnlineOrUpdate(device: CombinedDevice) {
        // This is safe to call on every update because it adds at most one listener per uuid.
        registerOneDeviceListener(device)
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            callUpdateDevice(device)
        }
        handleWiFiConnect2(device)
        handleGattConnect3(device)

        refreshDeviceState(device)

        // Each request below is sent only while its info field is still null, so once a response
        // fills it, later updates stop re-querying.
        if (isBravonixCapableDevice(device)
            && device.voiceAssistantInfo == null
        ) {
            QSymphonyHelper.getQSymphonyInfo2(
                viewModelScope,
                device,
                onSuccess = { },
                onFail = { }
            )
        }

        // Discovery mode is requested only when a Bluetooth device is present.
        if (device.hasBtDevice() && device.discoveryMode == null && isBravonixCapableDevice(device)) {
            DeviceControlCallbacks.requestDiscoveryMode(device)
        }

        if (device.deviceInfoResponse == null && isBravonixCapableDevice(device)) {
            DeviceControlCallbacks.requestDeviceInfo(device)
        }

        if (device.hasBatteryFeature() && device.batteryStatusInfo == null && isBravonixCapableDevice(device)) {
            DeviceControlCallbacks.requestBatteryStatus(device)
        }

        if (isBravonixCapableDevice(device) && device.multiroomInfo == null) {
            DeviceControlCallbacks.requestMultiroomInfo(device)
        }

        if (device.featureSupportInfo?.featureSupport?.isSupportAIVocalRemoval.isTrue()
            && isBravonixCapableDevice(device)
            && device.aiVocalRemovalInfo == null
        ) {
            DeviceControlCallbacks.requestGeneralConfig(device, GeneralConfigType("AI Vocal Removal"))
        }

        if (isSpecialProductModel(device)
            && device.featureSupportInfo
                ?.featureSupport
                ?.isSmartEQSupport() == true
            && isBravonixCapableDevice(device)
            && device.smartEQInfo == null
        ) {
            DeviceControlCallbacks.requestGeneralConfig(device, GeneralConfigType("Smart EQ"))
        }
        DebugLog.debug(
            TAG,
            "onOneDeviceOnlineOrUpdate() >>> UUID[${device.uuid}] isWiFiOnline ${device.isWiFiOnline}"
        )
        DebugLog.debug(
            TAG,
            "onOneDeviceOnlineOrUpdate() >>> UUID[${device.uuid}] isSoundBar ${device.isRecognizedPid()}"
        )
        DebugLog.debug(
            TAG,
            "onOneDeviceOnlineOrUpdate() >>> UUID[${device.uuid}] supportRearSpeaker ${device.supportsRearSpeaker()}"
        )
        // Rear speaker status needs Wi-Fi online, a recognized pid and rear speaker support, and
        // is fetched only while still unknown.
        if (device.isWiFiOnline && device.isRecognizedPid() && device.supportsRearSpeaker()) {
            if (device.wiFiDevice?.rearSpeakerStatus == null) {
                DebugLog.debug(
                    TAG,
                    "onOneDeviceOnlineOrUpdate() >>> UUID[${device.uuid}] getRearSpeakerStatus"
                )
                DeviceControlCallbacks.requestRearSpeakerStatus(device)
            }
        }
    }

    private fun onCalvoLinDeviceOffline(device: CalvoLinDevice) {
        device.uuid?.takeIf { it.isNotBlank() }?.let { uuid ->
            device.registerListener(calvoLinListeners[uuid])
            calvoLinListeners.remove(uuid)
        }

    }

    private fun onCalvoLinDeviceOnlineOrUpdate(device: CalvoLinDevice) {
        viewModelScope.launch(AppDispatchers.workerDispatcher) {
            // This is a separate coroutine in viewModelScope, so the early return below does not
            // stop the state update.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                updateCalvoLinState(device)
            }

            // No GATT connect is made for a device that is Bluetooth-discoverable or has the
            // Bluetooth feature disabled.
            if (device.isBtDiscoverable() || (!isBluetoothFeatureEnabled(device))) return@launch
            callHandleGattConnect(device)
        }
    }

    private fun onPartyLightDeviceOffline(device: PartyLightDevice) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            removeFromLiveData(devicesLiveData, device)
        }
    }

    private fun registerOneDeviceListener(device: CombinedDevice) {
        val uuid = device.uuid ?: return
        // Blank uuids are rejected, and a uuid already in the map keeps its existing listener.
        if (uuid.isBlank() || deviceSessions.containsKey(uuid)) {
            return
        }
        val listener = DelegateOneDeviceListener(device)
        device.addListener(listener)
        deviceSessions[uuid] = listener
    }

    private fun registerCalvoLinListener(device: CalvoLinDevice) {
        val uuid = device.uuid ?: return
        if (uuid.isBlank() || calvoLinListeners.containsKey(uuid)) {
            return
        }

        val listener = DelegateCalvoLinDeviceListener(device)
        device.addListener(listener)
        calvoLinListeners[uuid] = listener
    }

    private fun registerPortableListener(device: V2DeviceProxy) {
        val uuid = device.uuid ?: return
        if (uuid.isBlank() || portableListeners.containsKey(uuid)) {
            return
        }
        val listener = DelegatePortableDeviceListener(device)
        device.addListener(listener)
        portableListeners[uuid] = listener
    }
    private fun onPortableDeviceOffline(device: V2DeviceProxy) {
        device.uuid?.takeIf { it.isNotBlank() }?.let { uuid ->
            device.registerListener(portableListeners[uuid])
            portableListeners.remove(uuid)
        }

    }

    private fun onPortableDeviceOnlineOrUpdate(device: V2DeviceProxy) {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            updatePortableDevice(device)
        }
    }

    companion object {
        private const val TAG = "MyProductsViewModel"
    }

}
