package com.quavorio.product.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quavorio.LifeScanViewModel
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.command.one.bean.GeneralConfig
import com.quavorio.command.one.bean.GeneralConfigResponse
import com.quavorio.command.one.bean.GeneralConfigType
import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.command.one.bean.NotifyPersonalListeningMode
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.isBravonixCapableDevice
import com.quavorio.isSpecialProductModel
import com.quavorio.isTrue
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.product.list.counterfeit.CounterfeitEvent
import app.config.CombinationItem
import listener.OneDeviceListener
import app.thread.AppDispatchers
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MyProductsViewModel : LifeScanViewModel() {

    private val TAG = "MyProductsViewModel"

    /**
     * Listener for one combined device; pushes the device to the view model
     * whenever its config or group state changes.
     */
    inner class DelegateOneDeviceListener(
        private val device: CombinedDevice
    ) : OneDeviceListener {

        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            DebugLog.debug("MyProductsViewModel", "onGattStatusChanged() >>> onGattStatusChanged UUID[${device.uuid}] pid[${device.deviceId}] status[$status]")
            // Only CONNECTED triggers work; every other status is logged and ignored.
            when (status) {
                EnumConnectionStatus.CONNECTED -> {
                    if (device.isBravonixCapableDevice()) {
                        // Cached connection state is cleared before the fresh state request, so
                        // each reconnect starts from empty state.
                        device.clearConnectionState()
                        device.requestDeviceState()
                        // Requested only when the feature is supported and no value is cached yet;
                        // isTrue() lets a null anywhere in the chain count as unsupported.
                        if (device.featureSupportInfo?.featureSupport?.isSupportAIVocalRemoval().isTrue() && device.aiVocalRemovalInfo == null) {
                            device.requestGeneralConfig(GeneralConfigType("AI Vocal Removal"))
                        }
                        // Smart EQ is fetched only for special product models that support it and
                        // have no cached value.
                        if (device.isSpecialProductModel()) {
                            if (device.featureSupportInfo?.featureSupport?.isSmartEQSupport() == true && device.smartEQInfo == null) {
                                device.requestGeneralConfig(GeneralConfigType("Smart EQ"))
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }

        override fun onGeneralConfigResponse(value: GeneralConfigResponse) {
            oneDeviceFlow.tryEmit(device)
        }

        override fun onSetGeneralConfig(success: Boolean) {
            DebugLog2.debug("MyProductsViewModel") {
                "onSetGeneralConfig() >>> UUID[${device.uuid}] success[$success]"
            }
            // A failed set emits nothing.
            if (success) {
                oneDeviceFlow.tryEmit(device)
            }
        }

        override fun onGetGroupParameter(rsp: GetGroupParameterRsp) {
            // A null or empty member list starts no coroutine.
            if (rsp.members.isNullOrEmpty()) {
                return
            }
            // Group loads run on the single dispatcher, so responses from different devices are
            // processed one at a time.
            viewModelScope.launch(AppDispatchers.singleDispatcher) {
                loadGroupParameter(device, rsp)
            }
        }

        override fun onGetBravoNixGroupInfo(response: GetGroupInfoRsp) {
            // Non-group responses are dropped.
            if (response.isGroup) {
                viewModelScope.launch(AppDispatchers.singleDispatcher) {
                    loadBravoNixGroupInfo(device, response)
                }
            }
        }

        override fun onGetGroupInfo(response: GetGroupInfoRsp) {
            if (response.isGroup) {
                viewModelScope.launch(AppDispatchers.singleDispatcher) {
                    loadGroupInfo(device, response)
                }
            }
        }

        override fun onPersonalModeChange(rsp: NotifyPersonalListeningMode?) {
            oneDeviceFlow.tryEmit(device)
        }

        override fun onGeneralConfig(value: GeneralConfig) {
            DebugLog2.debug("MyProductsViewModel") {
                "onGeneralConfig() >>> UUID[${device.uuid}] config[$value]"
            }
            oneDeviceFlow.tryEmit(device)
        }
    }

    private val devicesLiveData = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()

    /**
     * Volatile because the flag is read and written from more than one thread.
     */
    @Volatile
    private var autoPopupShown: Boolean = false
    private val counterfeitFlow = MutableSharedFlow<CounterfeitEvent>()
    /**
     * No replay or extra buffer is set, so tryEmit from the listener never suspends and an update
     * reaches only collectors waiting at that moment.
     */
    private val oneDeviceFlow = MutableSharedFlow<CombinedDevice>()
    /**
     * Copy-on-write lets readers iterate while another thread changes the list.
     */
    private val devices = CopyOnWriteArrayList<BaseDevice<*, *, *, *, *, *>>()
    private val booleanState = MutableLiveData<Boolean>()
    private val groupPopupLiveData = MutableLiveData<CombinationItem>()

    val deviceFlow = MutableSharedFlow<BaseDevice<*, *, *, *, *, *>>()

    private val pendingDevices = LinkedList<BaseDevice<*, *, *, *, *, *>>()

    private val _conversionItem = MutableLiveData<FoundDevice>()

    companion object
}
