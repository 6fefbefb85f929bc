package com.quavorio.webview.models

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.V5SimpleCommand
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.webview.CommonHybridActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.d1_2
import kotlinx.coroutines.launch

class PartyBandHybridViewModel :
  DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, PartyBandDevice>() {

  override fun getTag(): String = tag
  private var gattStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>)->Unit)? = null

  override fun getCoroutineScope(): CoroutineScope {
    return viewModelScope
  }

  /**
   * Pairs a device with its listener so both can be looked up together by uuid.
   */
  private data class ListenerEntry(
    val device: PartyBandDevice,
    val listener: V5Listener
  )
  private var device: PartyBandDevice
  private val tag: String
  private val bandDiscoverer: DiscoverListener
  private val stateFlow: d1_2<DeviceEvent>
  /**
   * Keyed by device uuid; each entry keeps the device together with the listener registered for
   * it.
   */
  private val deviceSessions: MutableMap<String, ListenerEntry>
  override fun getSelectedDevice(): PartyBandDevice {
    return device
  }

  private val bandBoxState: BandBoxJsState

  override fun onDeviceDisconnected(device: BaseDevice<*, *, *, *, *, *>) {
    if(device !is PartyBandDevice){
      return
    }
    // A device without a uuid is ignored, since sessions are keyed by uuid.
    val uuid = device.uuid ?: return
    // Removing the entry means a second disconnect for the same uuid finds nothing.
    deviceSessions.remove(uuid)?.let { session->
      device.registerListener(session.listener)
    }
  }

  override suspend fun processCustomEventAsync(
    activity: CommonHybridActivity, eventName: String?,
    transData: JsonObject?,
    callback: (String, String, Any?) -> Unit
  ): Boolean {
    // The base delegate gets the first chance at every event; anything it consumed is not
    // dispatched again here.
    if (super.processCustomEventAsync(activity, eventName, transData, callback)) {
      return true
    }
    // A null event name is reported as handled without doing anything.
    eventName ?: return true

    when (eventName) {
      "enterBandBoxModelFunction" -> enterBandBoxModelFunction(activity, transData, callback)
      "ungroup" -> ungroup(callback)
      "getBandBoxEQ" -> getBandBoxEq(transData, callback)
      "setBandBoxEQ" -> setBandBoxEq(transData, callback)
      "setBandBoxMicInfo" -> setBandBoxMicInfo(transData, callback)
      "bandBoxFunction" -> dispatchJsFunction(activity, transData, callback)
      "getBandboxToolsStatus" -> sendInitialState(callback)
      "getBandBoxMicInfo" -> handleMicChannelSelect(transData, callback)
      "getBandBoxFeatureList" -> getBandBoxFeatureList(callback)
      "getAIStemSeparation" -> queryStemSeparation(callback)
      "setAIStemSeparation" -> setAiStemSeparation(transData, callback)
      "getDeviceInfo" -> fetchDeviceInfo()
      "getBandBoxModelInfo" -> getBandBoxModelInfo(callback)
      "setBandBoxModelInfo" -> setBandBoxModelInfo(transData, callback)
      "getBandBoxIdentities" -> getBandboxIdentities(callback)
      "getOTAStatus" -> fetchOtaStatus(callback)
      "enterProductInfo" -> openProductInfo(activity, callback)
      "enterProductSettings" -> openProductSettings(activity, callback)
      "enterOTA" -> enterOta(activity, callback)
      "requestFusionData" -> getHybridV5Helper().t(transData, callback)
    }
    // Unknown event names also return true, so a caller never falls through to another handler
    // after this one.
    return true
  }

  fun getStateFlow(): d1_2<DeviceEvent> {
    return stateFlow
  }

  fun getStatusCallback(): ((EnumConnectionStatus, BaseGattSession<*, *, *>)->Unit)? {
    return gattStatusCallback
  }

  /**
   * This changes only what getSelectedDevice returns; listeners already created keep their own
   * device.
   */
  fun setDevice(device: PartyBandDevice) {
    this.device = device
  }

  override fun onCreate3(owner: LifecycleOwner) {
    super.onCreate3(owner)
    // Called after the base onCreate3 has run.
    reportV5Analytics3(owner)
  }

  /**
   * The primary device's listener. Unlike PassiveDeviceListener, it also forwards GATT status
   * changes and device-feature updates to this view model.
   */
  inner class MajorDeviceListener(val device: PartyBandDevice) :
    V5Listener {
    override fun onBrEdrStatusChanged(
      status: EnumConnectionStatus,
      brEdrClient: com.quavorio.connect.BaseBrEdrSession<*, *, *>
    ) {
      super.onBrEdrStatusChanged(status, brEdrClient)
    }

    override fun onBrEdrData(data: ByteArray?) {
      super.onBrEdrData(data)
    }

    override fun onGattStatusChanged(
      status: EnumConnectionStatus,
      session: com.quavorio.connect.BaseGattSession<*, *, *>
    ) {
      super.onGattStatusChanged(status, session)
      // Runs only when a status callback is present; with none set, the change goes only to the
      // default handler.
      this@PartyBandHybridViewModel.getStatusCallback()?.invoke(status, session)

    }

    override fun onGattSizeChanged(
      size: Int,
      gattClient: com.quavorio.connect.BaseGattSession<*, *, *>
    ) {
      super.onGattSizeChanged(size, gattClient)
    }

    override fun onGattData(data: ByteArray?) {
      super.onGattData(data)
    }

    override fun onGattError(
      error: Exception,
      gattClient: com.quavorio.connect.BaseGattSession<*, *, *>
    ) {
      super.onGattError(error, gattClient)
    }

    override fun onBrEdrSizeChanged(
      size: Int,
      brEdrClient: com.quavorio.connect.BaseBrEdrSession<*, *, *>
    ) {
      super.onBrEdrSizeChanged(size, brEdrClient)
    }

    override fun onBrEdrError(
      error: Exception,
      brEdrClient: com.quavorio.connect.BaseBrEdrSession<*, *, *>
    ) {
      super.onBrEdrError(error, brEdrClient)
    }

    override fun onCommand(command: V5SimpleCommand) {
      // Uses the device this listener was built with, not the currently selected one, so each
      // device's commands keep their source.
      getHybridV5Helper().u(device, command)
    }

    override fun onDevFeat(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
      super.onDevFeat(devInfoMap, isNotify)
      // The handling runs in viewModelScope, so work still pending when the view model is cleared
      // is cancelled.
      viewModelScope.launch {
        onDevFeat(devInfoMap, viewModel = this@PartyBandHybridViewModel, isNotify, this@MajorDeviceListener)
      }
    }

    override fun onCommandResult(command: V5SimpleCommand) {
      // Results pass through the same helper call as incoming commands.
      getHybridV5Helper().u(device, command)
    }

  }

  /**
   * Handles only commands and command results for a secondary device; every other callback keeps
   * its default behaviour.
   */
  inner class PassiveDeviceListener(private val device: PartyBandDevice) :
    V5Listener {
    override fun onBrEdrStatusChanged(
      status: EnumConnectionStatus,
      brEdrClient: com.quavorio.connect.BaseBrEdrSession<*, *, *>
    ) {
      super.onBrEdrStatusChanged(status, brEdrClient)
    }

    override fun onBrEdrData(data: ByteArray?) {
      super.onBrEdrData(data)
    }

    override fun onGattStatusChanged(
      status: EnumConnectionStatus,
      gattClient: com.quavorio.connect.BaseGattSession<*, *, *>
    ) {
      super.onGattStatusChanged(status, gattClient)
    }

    override fun onGattSizeChanged(
      size: Int,
      gattClient: com.quavorio.connect.BaseGattSession<*, *, *>
    ) {
      super.onGattSizeChanged(size, gattClient)
    }

    override fun onGattData(data: ByteArray?) {
      super.onGattData(data)
    }

    override fun onGattError(
      error: Exception,
      gattClient: com.quavorio.connect.BaseGattSession<*, *, *>
    ) {
      super.onGattError(error, gattClient)
    }

    override fun onBrEdrSizeChanged(
      size: Int,
      brEdrClient: com.quavorio.connect.BaseBrEdrSession<*, *, *>
    ) {
      super.onBrEdrSizeChanged(size, brEdrClient)
    }

    override fun onBrEdrError(
      error: Exception,
      brEdrClient: com.quavorio.connect.BaseBrEdrSession<*, *, *>
    ) {
      super.onBrEdrError(error, brEdrClient)
    }

    override fun onCommand(command: V5SimpleCommand) {
      getHybridV5Helper().u(device, command)
    }

    override fun onDevFeat(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
      super.onDevFeat(devInfoMap, isNotify)
    }

    override fun onCommandResult(command: V5SimpleCommand) {
      getHybridV5Helper().u(device, command)
    }
  }

  companion object
}
