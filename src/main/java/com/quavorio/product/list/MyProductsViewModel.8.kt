package com.quavorio.product.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quavorio.LifeScanViewModel
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.calvolin.gatt.ReqRadioInfoCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.hasValidAlias
import com.quavorio.connect.isHomeBtDevice
import com.quavorio.connect.isLegacyDevice
import com.quavorio.connect.isCalvoLinDevice
import com.quavorio.connect.isPrimaryModel2117
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.isBravonixCapableDevice
import com.quavorio.log.DebugLog
import com.quavorio.calvolin.CalvoLinHeartBeatTask
import com.quavorio.product.list.counterfeit.CounterfeitEvent
import com.quavorio.v5protocol.V5Listener
import frame.BleCommand
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.device.listener.DeviceListener
import app.device.listener.CalvoLinListener
import app.device.listener.PortableDeviceListener
import app.calvolin.ui.OneDeviceRearsWrapper
import app.thread.AppDispatchers

class MyProductsViewModel : LifeScanViewModel() {

    companion object

    private val deviceList = MutableLiveData<List<OneDeviceRearsWrapper>>()

    private val groupInfoList = MutableLiveData<List<GetGroupInfo>>()
    /**
     * Concurrent maps, since listener callbacks may come from threads other than the main one;
     * null keys and values are rejected.
     */
    private val deviceSessions = ConcurrentHashMap<String, DeviceListener>()
    private val calvoLinListeners = ConcurrentHashMap<String, CalvoLinListener>()
    private val portableListeners = ConcurrentHashMap<String, PortableDeviceListener>()

    private val btV5Listeners = ConcurrentHashMap<String, V5Listener>()
    private val portableV5ConnectionListeners = ConcurrentHashMap<String, V5Listener>()
    private val btProtocols = ConcurrentHashMap<String, V5Listener>()

    private val btV5Sessions = ConcurrentHashMap<String, V5Listener>()
    private val activeV5Sessions = ConcurrentHashMap<String, V5Listener>()

    // flow
    private lateinit var deviceFlow: MutableSharedFlow<BaseDevice<*, *, *, *, *, *>>

    private val booleanState = MutableLiveData<Boolean>()

    private lateinit var counterfeitFlow: MutableSharedFlow<CounterfeitEvent>


    private val handledUuids = HashSet<String>()

    private lateinit var deviceFlow2: MutableSharedFlow<BaseDevice<*, *, *, *, *, *>>


    /**
     * One listener per party box device, owning its own heartbeat task for that device's lifetime.
     */
    private inner class DelegateCalvoLinDeviceListener(private val device: CalvoLinDevice) :
        CalvoLinListener {
        private var heartBeatTask: CalvoLinHeartBeatTask

        init {
            heartBeatTask = CalvoLinHeartBeatTask(device)
        }

        override fun onGattStatusChanged(
            status: EnumConnectionStatus,
            session: BaseGattSession<*, *, *>
        ) {
            DebugLog.debug(
                "MyProductsViewModel",
                "onGattStatusChanged() >>> UUID[${device.uuid}] pid[${device.deviceId}] status[$status]"
            )
            when (status) {
                // Only Bravonix-capable devices start the heartbeat and request info on GATT
                // connect; other devices ignore GATT connect, but every GATT disconnect still
                // reaches the heartbeat task.
                EnumConnectionStatus.CONNECTED -> if (device.isBravonixCapableDevice) {
                    reqInfosAfterConnected(2)
                    heartBeatTask.onDeviceConnected()
                }
                EnumConnectionStatus.DISCONNECTED -> heartBeatTask.onDeviceDisconnected()
                else -> Unit
            }
        }

        override fun onBrEdrStatusChanged(
            status: EnumConnectionStatus,
            session: BaseBrEdrSession<*, *, *>
        ) {
            DebugLog.debug(
                "MyProductsViewModel",
                "onBrEdrStatusChanged() >>> UUID[${device.uuid}] pid[${device.deviceId}] status[$status]"
            )
            when (status) {
                EnumConnectionStatus.CONNECTED -> {
                    // Unlike GATT, a BR/EDR connect requests info for every party box device,
                    // Bravonix-capable or not.
                    reqInfosAfterConnected(1)
                }
                else -> {}
            }
        }

        override fun onCommandExchanged(
            device: BaseBTDevice<*, *>,
            sendCommand: BleCommand?,
            receivedCommand: BleCommand
        ) {
            // Any command exchange reaches the heartbeat task, whatever the command type and even
            // when nothing was sent.
            heartBeatTask.cancelHeartBeatOnce2()
        }


        // protocol: 1 = BR/EDR, 2 = GATT
        private fun reqInfosAfterConnected(protocol: Int) {
            DebugLog.debug(
                "MyProductsViewModel",
                "reqInfosAfterConnected() >>> UUID[${device.uuid}] pid[${device.deviceId}] protocol[$protocol]"
            )
            device.reqDeviceInfo(protocol)

            // Runs in viewModelScope, so the block stops when the ViewModel is cleared and does
            // not hold up this connection callback.
            viewModelScope.launch(AppDispatchers.singleDispatcher) {
                reqInfosAfterConnectedBlock2(device)
            }

            // Independent of the branch chain below, so a legacy device can get both the extra and
            // a follow-up request.
            if (device.isLegacyDevice) {
                device.reqExtraInfo(protocol)
            }
            // These branches are exclusive: a home BT device with a valid alias never gets the
            // radio or state request, even if it also matches the later checks.
            if (device.isHomeBtDevice && device.hasValidAlias) {
                device.reqAdvancedInfo(protocol)
            } else if (device.isPrimaryModel2117) {
                val commandEntry = ReqRadioInfoCommand(RadioInfo.RequestType.LastStation)
                // The radio and state requests always pass 2, the GATT value, even when this was
                // reached from a BR/EDR connect with protocol 1.
                device.sendRadioInfoRequest(2, commandEntry)
            } else if (device.isCalvoLinDevice) {
                device.requestState(2)
            }
        }


        override fun onDeviceInfoUpdate() {
            DebugLog.debug("MyProductsViewModel", "onDeviceInfoUpdate>>> UUID[${device.uuid}] pid[${device.deviceId}] ")
            super.onDeviceInfoUpdate()
            // Runs after the base handler returns, so the block sees any state the base update
            // applied.
            viewModelScope.launch(AppDispatchers.singleDispatcher) {
                onDeviceInfoUpdateBlock()
            }
        }
    }

    private inner class DelegateOneDeviceListener(private val device: CombinedDevice) :
        DeviceListener {
        override fun onPowerState(state: Boolean) {
            // tryEmit returns false instead of suspending when the flow cannot take the value, and
            // that result is ignored; deviceFlow must be initialised before this runs.
            deviceFlow.tryEmit(device)
        }

        override fun onUpnpSetCastGroup(uuid: String, result: GetGroupInfo?) {
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onUpnpSetCastGroup(this@MyProductsViewModel)
            }
        }
    }

    private inner class DelegatePortableDeviceListener(private val device: V2DeviceProxy) :
        PortableDeviceListener {

        override fun onPortableDisconnected() {

        }

        override fun onPortableConnected() {
        }

        override fun onGattStatusChanged(
            status: EnumConnectionStatus,
            session: BaseGattSession<*, *, *>
        ) {
            DebugLog.debug(
                "MyProductsViewModel",
                "onGattStatusChanged() >>> UUID[${device.uuid}] pid[${device.deviceId}] status[$status]"
            )
            when (status) {
                EnumConnectionStatus.CONNECTED -> onProtocolConnected(2)
                else -> Unit
            }
        }

        // -- br/edr
        override fun onBrEdrStatusChanged(
            status: EnumConnectionStatus,
            session: BaseBrEdrSession<*, *, *>
        ) {
            DebugLog.debug(
                "MyProductsViewModel",
                "onBrEdrStatusChanged() >>> UUID[${device.uuid}] pid[${device.deviceId}] status[$status]"
            )
            when (status) {
                EnumConnectionStatus.CONNECTED -> onProtocolConnected(1)
                else -> Unit
            }
        }

        /**
         * Portable devices only request device info on connect, with no heartbeat or follow-up
         * requests.
         */
        private fun onProtocolConnected(protocol: Int) {
            device.reqDeviceInfo(protocol)
        }
    }
}
