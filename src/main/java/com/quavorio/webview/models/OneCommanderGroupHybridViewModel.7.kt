package com.quavorio.webview.models

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.z
import com.quavorio.command.one.bean.EQListResponse
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.command.one.bean.GetDeviceInfoResponse
import com.quavorio.command.one.bean.GetGroupDevicesFlagRsp
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.command.one.bean.GetSmartModeRsp
import com.quavorio.command.one.bean.GroupDevicesChangeItem
import com.quavorio.command.one.bean.Rear
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.log.DebugLog2
import com.quavorio.music.player.BasePlayerViewModel
import com.quavorio.webview.SoundbarFeature
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import device.control.DeviceControlCallbacks
import kotlinx.coroutines.launch
import listener.DeviceListener
import app.thread.AppDispatchers

class OneCommanderGroupHybridViewModel(
    private val device: CombinedDevice,
    private val musicPlayer: BasePlayerViewModel<*>,

    override val pageTag: String
) : DCHybridViewModelDelegate<DeviceControlCallbacks,
        Any,
        V3BTDevice,
        OneRole,
        OneBravonixRole,
        DeviceItem,
        CombinedDevice>() {
    companion object

    private val scanObserver = object : ScanObserver {}

    private var connectionListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null
    private var essid: String? = null

    private var featureSupport: FeatureSupport? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var eqListResponse: EQListResponse


    /*****************************
            DeviceListener
     *****************************/
    inner class OneDeviceListenerProxy(
        private val lifecycleOwner: z,
        private val activity: FragmentActivity,
    ) : DeviceListener {

        override fun onDeviceInfo(rsp: GetDeviceInfoResponse) {
            // With no application instance the response is dropped.
            val application = ZentaliaApplication.instance ?: return
            val deviceInfo = rsp.deviceInfo
            // Ignores failed responses and responses without deviceInfo. The update reads from the
            // view model, not from rsp.
            if (rsp.success() && deviceInfo != null) {
                // Runs on the worker dispatcher. The other callbacks push updates on the main
                // dispatcher.
                viewModelScope.launch(AppDispatchers.workerDispatcher) {
                    updateDeviceInfo(this@OneCommanderGroupHybridViewModel, application)
                }
            }
        }

        override fun onGetGroupParameter(rsp: GetGroupParameterRsp) {
            super.onGetGroupParameter(rsp)
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                refreshGroupParameter()
            }
        }

        override fun onGroupDeviceFlag(rsp: GetGroupDevicesFlagRsp) {
            DebugLog2.d("OneCommanderGroupHybridViewModel") { "onGroupDeviceFlag() >>> rsp:$rsp" }
            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                // Passes this proxy and the outer view model explicitly, since the call sits
                // inside a coroutine lambda.
                groupDeviceFlagUpdate(rsp, proxy = this@OneDeviceListenerProxy, this@OneCommanderGroupHybridViewModel)
            }
        }

        override fun onGattConnectionStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            // Forwards only when a listener is set. With none, the status change is dropped.
            gattConnectionListener?.invoke(status, session)
        }

        override fun onUpnpNotifyGroupDevicesChange(deviceUuid: String, rsp: GroupDevicesChangeItem) {
            DebugLog2.d("OneCommanderGroupHybridViewModel") {
                "onUpnpNotifyGroupDevicesChange() >>> [${targetDevice.uuid}] [$deviceUuid] [${targetDevice.wifiDevice?.deviceItem?.uuid}] $rsp"
            }
        }

        override fun onUpnpSetCastGroup(deviceUuid: String, rsp: GetGroupInfo) {
            DebugLog2.d("OneCommanderGroupHybridViewModel") {
                "onUpnpSetCastGroup() >>> [${targetDevice.uuid}] [$deviceUuid] [${targetDevice.wifiDevice?.deviceItem?.uuid}] $rsp"
            }
        }

        override fun onSpeakerRearNotify(rears: List<Rear>) {
            DebugLog2.d("OneCommanderGroupHybridViewModel") { "onSpeakerRearNotify() >>> [${targetDevice.uuid}] rsp:$rears" }
            super.onSpeakerRearNotify(rears)

            // No dispatcher is given, so this runs on viewModelScope's default, the main thread.
            viewModelScope.launch {
                speakerRearNotify(rears)
            }
        }

        override fun onGetSmartMode(response: GetSmartModeRsp) {
            super.onGetSmartMode(response)
            DebugLog2.d("OneCommanderGroupHybridViewModel") { "onGetSmartMode() >>> [${targetDevice.uuid}] rsp:$response" }

            // mode 0 is not offered as a manual choice
            val filteredSupportManualModes =
                response.supportManualModes?.filter { it != 0 }
            // autoSwitch is true if either autoModeSwitch is 1 or isOn is set. activeIndex is
            // passed through as manualMode, unfiltered.
            val jsSmartMode = SoundbarFeature.SmartMode(
                autoSwitch = response.autoModeSwitch == 1 || response.isOn,
                activeIndex = response.manualMode,
                supportList = filteredSupportManualModes
            )

            // Only smartMode is replaced. uiState is reassigned before the launch, so
            // smartModeUpdate gets the same feature that is now stored.
            val soundbarFeature = uiState.jsSoundbarFeature.copy(smartMode = jsSmartMode)
            uiState = uiState.copy(jsSoundbarFeature = soundbarFeature)

            viewModelScope.launch(AppDispatchers.mainDispatcher) {
                smartModeUpdate(soundbarFeature)
            }
        }
    }
}
