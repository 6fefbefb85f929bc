package com.quavorio.webview.models

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.device.listener.SessionListener
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.bt.PartyLightBTDevice
import com.quavorio.discover.info.PartyLightRole
import com.quavorio.discover.util.Tools
import com.quavorio.partylight.checkOta
import com.quavorio.command.partylight.AckResp
import com.quavorio.command.partylight.PLLightInfo
import com.quavorio.command.partylight.ReqLightInfo
import com.quavorio.command.partylight.ReqSetLightInfo
import com.quavorio.connect.sendAndAwait
import kotlinx.coroutines.CompletableDeferred
import com.google.gson.JsonObject
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceCapabilities
import com.quavorio.webview.JsEventCallback
import device.control.GattCommandSender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The hybrid page of a party light. Its stage events go to HybridPartyLightUiController; GATT
 * status changes go to the page's activity.
 */
class PartyLightHybridViewModel(
    private val device: PartyLightDevice
) : DCHybridViewModelDelegate<GattCommandSender, Any, PartyLightBTDevice, PartyLightRole, PartyLightRole, PartyLightBTDevice, PartyLightDevice>() {

    private var hybridView: JsEventCallback? = null
    private var gattStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private val scannerObserver: DiscoverListener = createDeviceScannerObserver()

    /** Stage events for the controller; nothing is kept for a late collector. */
    internal val eventFlow = MutableSharedFlow<PartyStageEvent>()

    private val sessionListener = object : SessionListener {
        override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
            gattStatusCallback?.invoke(status, session)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        device.addListener(sessionListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        device.removeListener(sessionListener)
        super.onDestroy(owner)
    }

    /** Tells the page whether a firmware update waits for the light; a check that times out counts as none. */
    fun checkOtaStatusAndNotify() {
        viewModelScope.launch {
            val model = try {
                checkOta(device)
            } catch (e: TimeoutCancellationException) {
                null
            }
            getWebBridge()?.onJsonEvent("OTAStatus", Tools.toJsonObject(DeviceCapabilities(available = model != null)))
        }
    }

    /**
     * The page's events, as the party speakers' page names them (the colour picker), or as the
     * stage events that HybridPartyLightUiController takes are named; the light's pages and dialogs
     * open through that controller. The colour picked is written to the light; the stage's dismiss
     * answers the page with its result. The events that no case names are answered by nothing,
     * and reported as consumed.
     */
    override suspend fun processCustomEventAsync(
        activity: CommonHybridActivity,
        eventName: String?,
        data: JsonObject?,
        callback: (String, String?, Any?) -> Unit
    ): Boolean {
        if (super.processCustomEventAsync(activity, eventName, data, callback)) return true
        when (eventName) {
            "enterProductInfo", "enterOTA" -> {
                val uid = device.uuid
                if (uid == null) {
                    callback("-1", null, null)
                } else {
                    eventFlow.emit(if (eventName == "enterOTA") PartyStageEvent.EnterOtaEvent(uid) else PartyStageEvent.EnterProductInfoEvent(uid))
                    callback("0", null, null)
                }
            }
            "getOTAStatus" -> {
                checkOtaStatusAndNotify()
                callback("0", null, null)
            }
            "enterColorPicker" -> {
                val current = sendAndAwait(device, ReqLightInfo(), PLLightInfo::fromPayload)?.color
                eventFlow.emit(PartyStageEvent.ChooseColorEvent(current) { rgb ->
                    viewModelScope.launch { sendAndAwait(device, ReqSetLightInfo(PLLightInfo(color = rgb and 0xFFFFFF)), AckResp::fromPayload) }
                })
                callback("0", null, null)
            }
            "enterPartyStage", "enterDismissPartyStage", "showPartyStageGuide" -> {
                val uid = device.uuid
                if (uid == null) {
                    callback("-1", null, null)
                } else if (eventName == "enterPartyStage") {
                    eventFlow.emit(PartyStageEvent.EnterPartyStageEvent(uid, device.findSameGroupDevices().size, false) {})
                    callback("0", null, null)
                } else if (eventName == "enterDismissPartyStage") {
                    val dismissed = CompletableDeferred<Boolean>()
                    eventFlow.emit(PartyStageEvent.EnterDismissPartyStageEvent(uid, dismissed))
                    callback(if (dismissed.await()) "0" else "-1", null, null)
                } else {
                    eventFlow.emit(PartyStageEvent.ShowPartyStageGuideEvent {})
                    callback("0", null, null)
                }
            }
        }
        return true
    }

    override fun getTag(): String = "PartyLightHybridViewModel"

    override fun getCoroutineScope(): CoroutineScope = viewModelScope

    override fun getWebBridge(): JsEventCallback? = hybridView

    override fun setWebBridge(bridge: JsEventCallback?) {
        hybridView = bridge
    }

    override fun getSelectedDevice(): PartyLightDevice = device

    override fun getDeviceScannerObserver(): DiscoverListener = scannerObserver

    override fun addGattConnectionListener(listener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
        gattStatusCallback = listener
    }
}
