/*
 * Relays device, session, player and UPnP callbacks into the hybrid view model by launching each
 * handler as a coroutine in the view model's scope. Most callbacks switch to the main dispatcher
 * and call a matching view-model method. The two broadcast notifications run on the default
 * dispatcher instead. updateBravonixResponse merges a broadcast-info response into the view
 * model's nearbyInfo source list and publishes the result.
 */
package com.quavorio.webview.models

import action.ActionResult
import androidx.lifecycle.viewModelScope
import com.quavorio.command.one.bean.GetDeviceBravonixBroadcastInfoResponse
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.command.one.bean.NotifyDeviceBravonixBroadcastInfo
import com.quavorio.command.one.bean.NotifyScanningBravonixBroadcast
import com.quavorio.log.DebugLog2
import com.quavorio.support.UpnpEventListener
import com.quavorio.webview.JSNearbyBravonixBroadcasterInfo
import app.thread.AppDispatchers
import kotlinx.coroutines.launch
import app.device.listener.DeviceListener
import app.device.listener.PlayerListener
import app.device.listener.SessionListener

/**
 * Shared by every log call here, and it carries the view model's name rather than this class's.
 */
private const val TAG = "OneBravonixAssistantHybridViewModel"

internal class OneDeviceListener(private val viewModel: OneBravonixAssistantHybridViewModel) :
    DeviceListener, SessionListener, PlayerListener, UpnpEventListener {

    override fun onSetCastGroup(success: Boolean) {
        DebugLog2.debug(TAG) {
            "onSetCastGroup() >>> success: $success"
        }
        // Launching in viewModelScope ties the handler to the view model's lifetime, and the main
        // dispatcher lets it touch UI state.
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            viewModel.onSetCastGroup()
        }
    }

    override fun onGetGroupParameter(rsp: GetGroupParameterRsp) {
        DebugLog2.debug(TAG) {
            "onGetGroupParameter() >>> rsp: $rsp"
        }
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            viewModel.onGetGroupParameter()
        }

    }

    override fun onActionResult(response: ActionResult) {
        // Failed results are dropped, so onResponseReceived only ever sees successful ones.
        if (!response.isSuccess()) return;
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            viewModel.onResponseReceived(response)
        }
    }

    override fun onGroupInfo2(uuid: String, result: GetGroupInfo?) {
        // This is null when no device is selected or any link in the chain is null.
        val cur_uuid = viewModel.getSelectedDevice()?.wiFiDevice?.deviceItem?.uuid;
        DebugLog2.debug(TAG) {
            "onUpnpSetCastGroup() >>> uuid: $uuid, cur_uuid: $cur_uuid result: $result"
        }

        // Only the selected device triggers a refresh. With uuid "A" and a selected "B", nothing
        // happens, and with no selection the non-null uuid never matches.
        if (uuid == cur_uuid) {
            viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
                viewModel.onSetCastGroup()

            }
        }
    }

    override fun onChannelEvent(channel: String, event: String, properties: String?) {
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            viewModel.onPassThroughEvent(channel, event, properties)
        }

    }

    override fun onPassThrough(command: String, reply: String?) {
        viewModel.viewModelScope.launch(AppDispatchers.mainDispatcher) {
            viewModel.onPassThroughCommand(command, reply)
        }
    }

    override fun onDeviceBravonixBroadcastInfoNotify(response: NotifyDeviceBravonixBroadcastInfo) {
        DebugLog2.debug(TAG) { "notifyDeviceBravonixBroadcastInfo() >>> $response" }
        // This runs on the default dispatcher and hands the view model this listener rather than
        // the response.
        viewModel.viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            viewModel.notifyDeviceBravonixBroadcastInfo(this@OneDeviceListener)
        }
    }

    // Adds the connected broadcaster to the nearby list, or clears the sub-group flags after a disconnect.
    internal fun updateBravonixResponse(response: GetDeviceBravonixBroadcastInfoResponse) {
        // The two ifs are independent, so a response reporting both connect and disconnect success
        // runs both blocks.
        if (response.info?.isConnectSuccess() == true || response.info?.isSwitchSubGroupSuccess() == true) {
            // A missing info or broadcast returns from the whole method, which also skips the
            // disconnect check below.
            val broadcaster = response.info?.broadcast?.let { with(viewModel) { it.toBroadcaster() } } ?: return
            // The current sources are copied, or an empty list is used, and the new broadcaster is
            // appended at the end.
            val list = viewModel.nearbyInfo?.sourceList?.toMutableList() ?: ArrayList()
            list.add(broadcaster)
            viewModel.notifyScanningBravonixBroadcast(JSNearbyBravonixBroadcasterInfo(list))
        }
        if (response.info?.isDisconnectSuccess() == true) {
            // Copies mark every sub-group inactive, and a null nearbyInfo yields a null list that
            // is passed on unchanged.
            val list = viewModel.nearbyInfo?.sourceList?.map { broadcaster ->
                broadcaster.copy(subGroups = broadcaster.subGroups?.map { group -> group.copy(isActive = false) })
            }
            viewModel.notifyScanningBravonixBroadcast(JSNearbyBravonixBroadcasterInfo(list))
        }
    }

    override fun onScanningBravonixBroadcastNotify(response: NotifyScanningBravonixBroadcast) {
        DebugLog2.debug(TAG) { "notifyScanningBravonixBroadcast() >>> response: $response" }
        // The response is only logged, because the no-argument overload is called.
        viewModel.viewModelScope.launch(AppDispatchers.defaultDispatcher) {
            viewModel.notifyScanningBravonixBroadcast()
        }
    }

}
