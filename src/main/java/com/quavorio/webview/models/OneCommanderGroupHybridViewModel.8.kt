package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.k0_2
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.z_2
import com.quavorio.command.one.bean.BatteryStatusResponse
import com.quavorio.command.one.bean.C4aPermissionStatusResponse
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.EQResponse
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.one.bean.GroupDevicesChangeItem
import com.quavorio.command.one.bean.Rear
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.log.DebugLog
import com.quavorio.moment.MomentViewModel
import com.quavorio.music.player.BasePlayerViewModel
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp
import com.galsaza.model.DeviceItem
import device.control.DeviceControlCallbacks
import app.thread.AppDispatchers
import com.quavorio.webview.models.DeviceEvent
import events.PageEvent
import kotlinx.coroutines.flow.d1_2
import kotlinx.coroutines.launch
import app.device.listener.DeviceListener

class OneCommanderGroupHybridViewModel : DCHybridViewModelDelegate<DeviceControlCallbacks, Any, V3BTDevice, OneRole, OneBravonixRole, DeviceItem, CombinedDevice>() {

    private lateinit var device: CombinedDevice
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var momentViewModel: MomentViewModel
    private lateinit var playerViewModel: BasePlayerViewModel<*>
    private var groupControlState: GroupControlState? = null
    private lateinit var discoverListener: DiscoverListener
    private lateinit var booleanLiveData: k0_2<Boolean>
    private lateinit var stringLiveData: k0_2<String>
    private lateinit var pageEventFlow: d1_2<PageEvent>
    private lateinit var deviceEventFlow: d1_2<DeviceEvent>

    private var gattConnectionCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>?) -> Unit)? = null
    private var brEdrConnectionCallback: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>?) -> Unit)? = null
    private var checkFwResp: CheckFWResp? = null
    private var rearSpeakers: List<Rear>? = null
    private var deviceListenerProxy: OneDeviceListenerProxy? = null
    private var pendingValue: String? = null


    companion object {
        private const val TAG = "OneCommanderGroupHybridViewModel"
    }

    /**
     * Inner so the handlers can read the outer selectedDevice and launch in the outer
     * viewModelScope. Coroutines started here are cancelled when the view model is cleared.
     */
    inner class OneDeviceListenerProxy(
        private val lifecycleOwner: z_2,
        private val activity: FragmentActivity
    ) : DeviceListener {

        override fun onEQ(eqResponse: EQResponse) {
            DebugLog.debug(TAG) {
                "onEq: eq format=${eqResponse.eqFormat} gloabalGain=${eqResponse.gloabalGain} checksum=${eqResponse.checksum} bandLength=${eqResponse.eqBands?.size}"
            }
            // The handler runs on the app main dispatcher, whichever thread delivered the
            // callback.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onEqCoroutine(eqResponse)
            }
        }

        override fun onEQList(eqListResponse: EQListResponse) {
            DebugLog.debug(TAG) {
                "onEqList: checksum=${eqListResponse.checksum} eqTypeTotal=${eqListResponse.eqTypeTotal} eqLists=${eqListResponse.eqLists?.size}"
            }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onEqListCoroutine(eqListResponse)
            }
        }

        override fun onBatteryStatus(rsp: BatteryStatusResponse) {
            // This uses viewModelScope's default dispatcher rather than
            // AppDispatchers.mainDispatcher, and rsp is not passed on.
            viewModelScope.launch {
                onBatteryStatusCoroutine()
            }
        }

        override fun onC4aPermissionStatus(rsp: C4aPermissionStatusResponse) {
            // rsp is not passed on; only the fact that the status arrived triggers the coroutine.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onC4aPermissionStatusCoroutine()
            }
        }

        override fun onSetCastGroup(success: Boolean) {
            // The base handling runs first and is not filtered by device.
            super.onSetCastGroup(success)

            DebugLog.debug(TAG) {
                "onSetCastGroup"
            }

            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onSetCastGroupCoroutine()
            }
        }

        override fun onUpnpSetCastGroup(uuid: String, result: GetGroupInfo?) {
            // The base handling runs for every uuid, before the selected-device filter below.
            super.onUpnpSetCastGroup(uuid, result)


            DebugLog.debug(TAG) {
                "onUpnpSetCastGroup: uuid=${uuid} compareIds=${this@OneCommanderGroupHybridViewModel.selectedDevice.wiFiDevice?.deviceItem?.uuid} model=${result}"
            }

            // Only react to events of the currently selected device
            if (uuid == this@OneCommanderGroupHybridViewModel.selectedDevice.wiFiDevice?.deviceItem?.uuid) {

            // This is reached only on a uuid match. If the selected device has no Wi-Fi device
            // item, the right side is null, which never equals the non-null uuid, so the event is
            // dropped.
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                onUpnpSetCastGroupCoroutine()
            }
            }
        }

        override fun onUpnpNotifyGroupDevicesChange(uuid: String, result: GroupDevicesChangeItem?) {
            DebugLog.debug(TAG) {
                "onUpnpNotifyGroupDevicesChange: deviceId=${uuid} model=${result}"
            }
            // The base handling always runs, even for events from other devices.
            super.onUpnpNotifyGroupDevicesChange(uuid, result)

            // Only react to events of the currently selected device
            if (uuid == this@OneCommanderGroupHybridViewModel.selectedDevice.wiFiDevice?.deviceItem?.uuid) {
                viewModelScope.launch {
                    // A null result is passed through unchanged, so the coroutine must handle a
                    // change event with no payload.
                    onUpnpNotifyGroupDevicesChangeCoroutine(result)
                }
            }
        }
    }
}
