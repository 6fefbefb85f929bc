package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import ble.bytes.JsonUtils
import app.thread.AppDispatchers
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.DiscoverListener
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.discover.info.AudioSource
import com.quavorio.discover.info.GeneralRole
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog2
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JSSupportUniversalLighting
import com.quavorio.webview.models.protocol.ConfigurationFetchHelper
import com.quavorio.webview.models.protocol.FileInfo2
import device.control.CalvoLinCommands
import java.lang.ref.WeakReference
import kotlinx.coroutines.withContext
import org.json.JSONObject

abstract class AbsPBProtocolHybridViewModel : DCHybridViewModelDelegate<CalvoLinCommands, Any, V4BTDevice, GeneralRole, GeneralRole, V4BTDevice, CalvoLinDevice>() {

    private var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null

    private var pendingCallback: ((String?, String?, Any?) -> Unit)? = null

    /**
     * The weak reference does not keep the activity alive, so it may be empty when read.
     */
    private val activityRef: WeakReference<DeviceControlHybridActivity>

    private val identifier: String

    private val activityResultLauncher: ActivityResultLauncher<Intent>

    private val discoverListener: DiscoverListener

    companion object

    // True when the object carries exactly one key, "enable".
    private fun JsonObject?.isEnableOnly(): Boolean {
        // A null receiver, or a null key set, counts as not enable-only.
        if (this != null) {
            val keys = this.keySet()
            if (keys != null && keys.size == 1 && keys.contains("enable")) {
                return true
            }
        }
        return false
    }

    private fun describeFetchRequest(request: FileInfo2): String =
        ConfigurationFetchHelper.formatRequest(request)

    /**
     * The callback gets "0" on success and "-1" when no device is selected. In the failure case
     * the device kind is never set and no bass-boost info is sent.
     */
    private fun handleSetDevice(callback: (String?, String?, Any?) -> Unit) {
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.w("AbsPBHybridViewModel") { bassBoostMissingDeviceMessage() }
            callback("-1", null, null)
            return
        }
        notifyBassBoostInfo2(device)
        device.setDeviceKind(getDeviceKind(device))
        callback("0", null, null)
    }

    private suspend fun handleGetSupportUniversalLighting(callback: (String?, String?, Any?) -> Unit) {
        val device = getSelectedDevice()
        if (device == null) {
            DebugLog2.w("AbsPBHybridViewModel") { describeMissingDeviceForLighting() }
            callback("-1", null, null)
            return
        }
        DebugLog2.d("AbsPBHybridViewModel") { describeHandleStart(this) }
        // The lighting query runs on the worker dispatcher, so this handler suspends until it
        // finishes. A null answer is reported to the page as failure "-1", the same as having no
        // device.
        val result: Boolean? = withContext(AppDispatchers.getWorkerDispatcher()) { supportUniversalLighting(device) }
        DebugLog2.d("AbsPBHybridViewModel") { describeSupportResult(this, result) }
        if (result == null) {
            DebugLog2.w("AbsPBHybridViewModel") { describeNoSupportResult(this) }
            callback("-1", null, null)
            return
        }
        val json = JsonUtils.toJson(JSSupportUniversalLighting(result))
        DebugLog2.d("AbsPBHybridViewModel") { describeResponse(this, json) }
        // The third callback argument is the serialized bean parsed back into a JSONObject, such
        // as an object whose one field holds the result.
        callback("0", null, JSONObject(json))
    }

    private fun describeSetAudioSource(source: AudioSource): String =
        "handleSetAudioSource() >>> set audioSource: $source"

    private fun describeLightControlUnmarshallFailure(): String =
        "handleSetLightControl() >>> fail to unmarshall as json bean"
}
