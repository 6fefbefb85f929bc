package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.quavorio.product.list.counterfeit.isCounterfeitWarning
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableEqInfo
import com.quavorio.webview.AIVocalRemovalInfo2
import com.quavorio.webview.BeanMap.toDeviceInfoV5
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JsEventCallback
import com.ralteto.one.configuration.model.Firmware
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import app.thread.AppDispatchers

class PortableV5HybridViewModel: DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, PortableV5Device>() {
    companion object {
        private const val TAG = "PortableV5HybridViewModel"
    }

    private val sessionId: Int

    private var aiVocalRemovalInfo: AIVocalRemovalInfo2? = null
    private var portableEqInfoList: List<V5PortableEqInfo>? = null

    /**
     * Equality needs both the device and the listener to match, so one device registered with two
     * listeners gives two distinct entries.
     */
    private class DeviceEntry(val device: PortableV5Device, val listener: V5Listener) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeviceEntry) return false

            if (device != other.device) return false
            if (listener != other.listener) return false

            return true
        }

        override fun hashCode(): Int {
            var result = device.hashCode()
            result = 31 * result + listener.hashCode()
            return result
        }

        override fun toString(): String {
            return "ListenerEntry(device=$device, listener=$listener)"
        }
    }

    private val deviceAddress: String
    private val activityRef: WeakReference<DeviceControlHybridActivity>

    private var device: PortableV5Device? = null

    private val helperLazy: Lazy<HybridV5Helper>
    private val commandDispatcher: SyncCache
    private val counterfeitCoordinator: Lazy<V5CounterfeitCoordinator>

    private var connectionStatusListener: ((status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) -> Unit)? =
        null

    private var bridge: JsEventCallback? = null

    /**
     * This is an inner class so each listener can reach viewModelScope, the handlers and the
     * callbacks of its view model. It is bound to a single device.
     */
    inner class MajorDeviceListener(val device: PortableV5Device) :
        V5Listener {

        private fun describeIgnoredDisconnect(session: BaseGattSession<*, *, *>, listener: MajorDeviceListener): String {
            val eventAddress = session.getBleAddress()
            val currentAddress = listener.device.btDevice?.bleAddress
            return "onGattStatusChanged() >>> Ignore disconnect from obsolete session " +
                "[$eventAddress] (current bleAddress: $currentAddress)"
        }

        private fun publishDeviceState() {
            notifyDeviceInfo2(device2 = device.toDeviceInfoV5())
        }

        override fun onBrEdrData(receivedData: ByteArray) {
            super.onBrEdrData(receivedData = receivedData)
        }

        override fun onBrEdrStatusChanged(
            status: EnumConnectionStatus,
            session: BaseBrEdrSession<*, *, *>
        ) {
            if (status == EnumConnectionStatus.DISCONNECTED) {
                // The handler runs on the main dispatcher inside viewModelScope, so it is
                // cancelled if the view model is cleared first.
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    brEdrDisconnectHandler(viewModel = this@PortableV5HybridViewModel)
                }
            } else if (status == EnumConnectionStatus.CONNECTED && device.isCounterfeitWarning()) {
                // The first access creates the coordinator. A device that is never flagged never
                // builds one.
                counterfeitCoordinator.value.handleCounterfeitDevice(device)
            }

            // This publishes on every status change, DISCONNECTED included, so the page reflects
            // the drop.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                publishDeviceState()
            }
            // This runs synchronously, so the callback sees the status before the launched
            // disconnect handler and state publish run.
            brEdrStatusCallback?.invoke(status, session)
        }

        override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
            super.onBrEdrSizeChanged(size = size, session = session)
        }

        override fun onBrEdrError(exception: Exception, session: BaseBrEdrSession<*, *, *>) {
            super.onBrEdrError(exception = exception, session = session)
        }

        override fun onGattData(receivedData: ByteArray) {
            super.onGattData(receivedData = receivedData)
        }

        override fun onGattStatusChanged(
            status: EnumConnectionStatus,
            session: BaseGattSession<*, *, *>
        ) {
            super.onGattStatusChanged(status = status, session = session)
            if (status == EnumConnectionStatus.DISCONNECTED) {
                // While the device is busy a GATT disconnect is treated as coming from an obsolete
                // session. The early return skips the disconnect handler, the state publish and
                // gattStatusCallback.
                if (device.isBtBusy) {
                    // The message lambda is only run if the warning is actually logged, so the
                    // address lookup costs nothing otherwise.
                    DebugLog2.warn(tag = TAG) {
                        describeIgnoredDisconnect(session = session, listener = this@MajorDeviceListener)
                    }
                    return
                }
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    gattDisconnectHandler(viewModel = this@PortableV5HybridViewModel)
                }
            } else if (status == EnumConnectionStatus.CONNECTED && device.isCounterfeitWarning()) {
                counterfeitCoordinator.value.handleCounterfeitDevice(device)
            }

            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                publishDeviceState()
            }
            gattStatusCallback?.invoke(status, session)
        }

        override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
            super.onGattSizeChanged(size = size, session = session)
        }

        override fun onGattError(exception: Exception, session: BaseGattSession<*, *, *>) {
            super.onGattError(exception = exception, session = session)
        }

        override fun onCommand(command: V5SimpleCommand) {
            helperLazy.value.handleCommand(device = device, command = command)
        }
    }

    suspend fun fetchOtaStatus() {
        // With no firmware version, no "OTAStatus" event is sent at all, not even a false one.
        if (selectedDevice.btDevice?.firmwareVersion2.isNullOrEmpty()) {
            DebugLog.debug(TAG, "fetchOtaStatus() >>> firmware version ${selectedDevice.deviceAddress} is null")
            return
        }

        //更新为最新的DeviceInfo
        this.notifyDeviceInfo2(selectedDevice.toDeviceInfoV5())

        val partyOtaChecker = PartyOtaChecker
        // The `!!` throws if deviceId is null. Any non-null Firmware means an update is available.
        val checkRet: Firmware? = partyOtaChecker.hasUpdate(PartyOtaCheckerParams(id = selectedDevice.deviceId!!, address = selectedDevice.deviceAddress))
        DebugLog.debug(TAG, "fetchOtaStatus() >>> checkRet: $checkRet")
        // The capability flag is true only when the checker returned a firmware.
        webBridge?.onJsonEvent(event = "OTAStatus", expecting = Tools.toJsonObject(DeviceCapabilities(checkRet != null)))
    }
}
