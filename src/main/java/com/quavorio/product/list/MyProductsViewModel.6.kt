package com.quavorio.product.list

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config.CombinationItem
import app.device.listener.DeviceListener
import app.device.listener.PortableDeviceListener
import app.calvolin.ui.OneDeviceRearsWrapper
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import com.quavorio.LifeScanViewModel
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.command.one.bean.Rear
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.disconnectGatt
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.log.DebugLog
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.product.list.counterfeit.CounterfeitEvent
import com.quavorio.v5protocol.V5Listener
import com.galsaza.app.ZentaliaApplication
import devices.BtV4DeviceValid
import devices.WirelessMicDevice
import device.control.notifyConnected
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class MyProductsViewModel : LifeScanViewModel() {

    companion object {
        private const val TAG = "MyProductsViewModel"
    }

    private val booleanState = MutableLiveData<Boolean>()

    private val groupPopupLiveData = MutableLiveData<CombinationItem>()

    private val deviceFlow2 = MutableSharedFlow<BaseDevice<*, *, *, *, *, *>>()

    private val counterfeitFlow = MutableSharedFlow<CounterfeitEvent>()

    private val oneDeviceFlow = MutableSharedFlow<CombinedDevice>()

    private val devices = CopyOnWriteArrayList<BaseDevice<*, *, *, *, *, *>>()

    private val portableListeners = ConcurrentHashMap<String, PortableDeviceListener>()

    private val btProtocols = ConcurrentHashMap<String, V5Listener>()

    private val deviceListFlow = MutableSharedFlow<List<BaseDevice<*, *, *, *, *, *>>>()

    /**
     * Devices with a pending or open BLE connection, in the order they were offered; the head is
     * the oldest.
     */
    private val pendingDevices = LinkedList<BaseDevice<*, *, *, *, *, *>>()

    private val deviceObserver = HmDeviceObserver()

    private inner class DelegateOneDeviceListener(private val device: CombinedDevice) : DeviceListener {
        override fun onBrEdrStatusChanged2(status: EnumConnectionStatus, session: BaseBrEdrSession<*,*,*>) {
            DebugLog.debug(
                TAG,
                "onBrEdrStatusChanged() >>> UUID[${device.uuid}] pid[${device.deviceId}] status[${status}]"
            )

            when (status) {
                EnumConnectionStatus.CONNECTED -> {
                    // Only CONNECTED is acted on; every other status is only logged.
                    device.notifyConnected()
                }

                else -> {}
            }
        }

        override fun onRearSpeakers(rears: List<Rear?>) {
            DebugLog.debug(
                TAG,
                "onSpeakerRearNotify() >>> NOTIFY_REAR_SPEAKER_STATUS pid[${device.deviceId}] UUID[${device.uuid}] \nrears:${rears}"
            )

            val rearWrapper = OneDeviceRearsWrapper(device, rears)
            viewModelScope.launch(AppDispatchers.mainDispatcher()) {
                applySpeakerRears(rearWrapper)
            }
        }

        override fun onGroupParameter(rsp: GetGroupParameterRsp) {
            // Null or empty member lists are dropped without launching any work.
            if (rsp.members.isNullOrEmpty()) {
                return
            }
            // Group parameters are applied on singleDispatcher, while rear speaker updates go to
            // the main dispatcher.
            viewModelScope.launch(AppDispatchers.singleDispatcher()) {
                this@MyProductsViewModel.applyBravoNixGroupParameter(this@DelegateOneDeviceListener, rsp)
            }
        }
    }

    /**
     * Returns true at once for a bonded device, false when there is no app context or the device
     * type's precondition fails, otherwise the result of the GATT connect.
     */
    suspend fun syncInsecureGattConnectWithTimeout2(device: BaseDevice<*, *, *, *, *, *>) : Boolean {
        val context = ZentaliaApplication.instance

        if (null == context) {
            DebugLog.warn(TAG, "syncInsecureGattConnectWithTimeout() >>> missing context")
            return false
        }

        // Bonded devices skip listener setup, the queue and the GATT connect.
        if (device.isBtBonded) {
            return true
        }

        // These device types and CombinedDevice get their listeners registered before connecting;
        // they have no other precondition here.
        if (device is WirelessMicDevice
            || device is BtV4DeviceValid) {
            registerCalvoLinListener(device as CalvoLinDevice)
        } else if (device is CombinedDevice) {
            registerOneDeviceListener(device as CombinedDevice)
        } else if (device is PartyLightDevice) {
            // 灯暂不创建监听器
        } else if (device is V2DeviceProxy) {
            // A V2 proxy connects only when its product config allows BLE control.
            if (!ProductConfigHelper.supportsBleControl(device.deviceId)) {
                return false
            }
        } else if (device is PortableV5Device) {
            // 在没有A2DP连接成功之前，不进行BLE服务连接.
            val ok = device.getBtDevice()?.isA2dpConnected ?: false
            if (!ok) {
                return false
            }
        } else if (device is PartyBandDevice
            || device is CalvoLinV5Device) {
            // PartyBand and CalvoLinV5 need BT info with valid misc info; without it nothing is
            // queued or connected.
            val devBTSession = device as V5DeviceSession
            val devBT = devBTSession.getBtDevice() as AbstractBTDeviceInfo?
            if (devBT == null) {
                return false
            }

            val devMisc = devBT.getMiscInfo()
            if (devMisc == null || !devMisc.isValid) {
                return false
            }

        } else if (device is HomeV5DeviceInfo) {
            // Missing misc info counts as invalid, so the device is not connected.
            val ok = device.getMiscInfo()?.isValid ?: false
            if (!ok) {
                return false
            }
        } else if (device is LuxuryV5DeviceInfo) {
            val ok = device.getMiscInfo()?.isValid ?: false
            if (!ok) {
                return false
            }
        } else if (device is CamV5DeviceInfo) {
            val ok = device.getMiscInfo()?.isValid ?: false
            if (!ok) {
                return false
            }
        }

        // Keep at most two devices in the BLE connect queue; the oldest one gets disconnected.
        if (pendingDevices.size >= 2 && !pendingDevices.contains(device)) {
            // A device already in the queue never evicts another; otherwise the head, the oldest
            // offered device, is removed and its GATT disconnected.
            val head = pendingDevices.poll()

            head?.run {
                disconnectGatt(head)
            }

            DebugLog.debug(
                TAG,
                "syncInsecureGattConnectWithTimeout() >>> pop device[${head?.uuid}] pid[${head?.deviceId}] from bleConnectQueue and disconnect device"
            )
        }

        pendingDevices.offer(device)

        DebugLog.debug(
            TAG,
            "syncInsecureGattConnectWithTimeout() >>> offer bleConnectQueue device[${device.uuid}] pid[${device.deviceId}]. queue.size[${pendingDevices.size}]"
        )

        DebugLog.debug(
            TAG,
            "syncInsecureGattConnectWithTimeout() >>> try to auto connect gatt with device[${device.uuid}] pid[${device.deviceId}]"
        )

        val rst = device.syncInsecureGattConnectWithTimeout(context)

        DebugLog.debug(
            TAG,
            "syncInsecureGattConnectWithTimeout() >>> connect gatt with device[${device.uuid}] pid[${device.deviceId}] rst[${rst}]"
        )

        if (!rst) {
            DebugLog.debug(
                TAG,
                "syncInsecureGattConnectWithTimeout() >>> pop device[${device.uuid}] pid[${device.deviceId}] from BLE connect queue"
            )

            // A failed attempt leaves the queue, so it does not take one of the two slots.
            pendingDevices.remove(device)
        }

        return rst
    }

    /**
     * Returns the live list, not a copy; iterating it sees a snapshot, and writes change the view
     * model's state.
     */
    fun getDeviceList(): CopyOnWriteArrayList<BaseDevice<*, *, *, *, *, *>> {
        return devices
    }

    /**
     * 查询缓存中是否有该设备的监听器, 有则恢复并从缓存移除.
     */
    fun restoreCachedListener(deviceSession: V2DeviceProxy) {
        val uuid = deviceSession.uuid
        // A null or blank uuid cannot key the cache, so nothing is restored.
        if (uuid.isNullOrBlank()) {
            return
        }

        if (!portableListeners.containsKey(uuid)) {
            return
        }

        // The cached listener is handed over once and then dropped, so a later call restores
        // nothing.
        deviceSession.registerListener(portableListeners[uuid])
        portableListeners.remove(uuid)
    }

    fun getOneDeviceFlow(): SharedFlow<CombinedDevice> {
        return oneDeviceFlow
    }

    fun getDeviceFlow(): SharedFlow<BaseDevice<*, *, *, *, *, *>> {
        return deviceFlow2
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // The observer is added here, so scan events reach this view model only after onCreate.
        DeviceScanManager.addListener(deviceObserver)

        viewModelScope.launch(AppDispatchers.mainDispatcher()) {
            LocalCacheAdapter.getEventFlow()
                .collect(CacheEventCollector(this@MyProductsViewModel))
        }

        viewModelScope.launch {
            launch {
                collectOnCreateFirst(this@MyProductsViewModel, owner)
            }

            launch {
                collectOnCreateSecond(this@MyProductsViewModel, owner)
            }
        }

        // Devices already in DeviceStore are pushed once at creation rather than waiting for new
        // scan events.
        viewModelScope.launch(AppDispatchers.mainDispatcher()) {
            callHandleDevicesUpdate(DeviceStore.getAllDevices2())
        }
    }

}
