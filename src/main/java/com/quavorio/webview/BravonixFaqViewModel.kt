/*
 * A web-view view model that answers custom events from a hybrid page for one device handed in at
 * construction. Only "getClientInfo" and "getAppConfigure" go on to the base class;
 * "jumpToGoogleHome" opens MultiRoomLearnMoreActivity for the selected device; any other name
 * returns false without touching the callback. The web bridge and both connection listeners each
 * live in a single field, so every set call replaces the previous value.
 */
package com.quavorio.webview

import com.quavorio.webview.models.selectedDevice
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.bt.V3BTDevice
import com.quavorio.discover.info.OneBravonixRole
import com.quavorio.discover.info.OneRole
import com.quavorio.launchDeviceActivity
import com.quavorio.log.DebugLog2
import com.quavorio.multiroom.MultiRoomLearnMoreActivity
import com.quavorio.webview.models.DCHybridViewModelDelegate
import com.galsaza.model.DeviceItem
import kotlinx.coroutines.CoroutineScope
import device.control.DeviceControlCallbacks

class BravonixFaqViewModel(private val device: BaseDevice<*, *, *, *, *, *>? = null)
: DCHybridViewModelDelegate<DeviceControlCallbacks, Any, V3BTDevice, OneRole, OneBravonixRole, DeviceItem, CombinedDevice>() {
  companion object {
    private const val TAG = "BravonixFaqViewModel"
  }

  /**
   * Built on first use. contains(eventName) is never true for a null name, so null falls through
   * to the when, matches no branch and yields false.
   */
  private val allowedEventNames: List<String> by lazy {
    listOf(
      "getClientInfo",
      "getAppConfigure"
    )
  }

  /**
   * Holds one bridge at a time: setWebBridge overwrites it, and passing null clears it, after
   * which getWebBridge returns null.
   */
  private var hybridCallback: JsEventCallback? = null


  override fun getWebBridge(): JsEventCallback? = hybridCallback

  override fun setWebBridge(bridge: JsEventCallback?) {
    hybridCallback = bridge
  }

  /**
   * A single slot, not a list: addGattConnectionListener replaces any earlier callback, and null
   * empties it. The BR/EDR field below works the same way.
   */
  private var gattStatusCallback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null

  private var brEdrStatusCallback: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

  override fun getTag(): String = TAG
  /**
   * Gives null when no device was passed in or when the device is not a CombinedDevice.
   */
  override fun getSelectedDevice(): CombinedDevice? = device as? CombinedDevice
  override fun getCoroutineScope(): CoroutineScope = viewModelScope

  /**
   * Created once while the object is constructed, so getDeviceScannerObserver hands back the same
   * instance on every call.
   */
  private val scannerObserver: DiscoverListener = createDeviceScannerObserver()
  override fun getDeviceScannerObserver(): DiscoverListener = scannerObserver

  override fun addGattConnectionListener(callback: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)?) {
    gattStatusCallback = callback
  }

  override fun addBrEdrConnectionListener(callback: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)?) {
    brEdrStatusCallback = callback
  }

  override suspend fun processCustomEventAsync(
    activity: CommonHybridActivity,
    eventName: String?,
    data: JsonObject?,
    callback: (resultCode: String, resultDesc: String?, significantData: Any?) -> Unit
  ): Boolean {
    // Allowed names take the base class handling and return its result; every other name is
    // matched by the when below.
    return if (allowedEventNames.contains(eventName)) {
      super.processCustomEventAsync(activity, eventName, data, callback)
    } else when(eventName) {
      "jumpToGoogleHome" -> {
        DebugLog2.debug(TAG) { "onCustomEvent() >>> JUMP_TO_GOOGLE_HOME" }
        // With no selected device the page gets "-1" and no activity is launched.
        selectedDevice?.let {
          // "0" is sent when launchDeviceActivity reports success and "-1" when it reports
          // failure.
          if (activity.launchDeviceActivity(MultiRoomLearnMoreActivity::class.java, it)) {
            callback("0", null, null)
          } else {
            callback("-1", null, null)
          }
        } ?: run {
          callback("-1", null, null)
        }
        // The outcome reaches the page only through callback; the method returns false here
        // whichever code was sent.
        false
      }
      else -> false
    }

  }
}
