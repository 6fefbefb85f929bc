package com.quavorio.webview.models

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.isRemotePowerSupported
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.BtDeviceBean
import com.quavorio.discover.info.GeneralRole
import com.quavorio.log.DebugLog
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.PortableEQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5LeftSerialNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableEqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5RemotePowerEnableStatus
import com.quavorio.v5protocol.bean.devinfofeat.V5SetEqPortableWrap
import com.quavorio.webview.CommonHybridActivity
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.EqSettingModel
import com.quavorio.webview.HybridController
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ble.bytes.JsonUtils
import app.productconfig.ProductConfigHelper
import app.util.DrawableTextUtils
import app.thread.AppDispatchers

/**
 * Hybrid view model for PortableV5Device pages; EQ, remote power and serial number requests from
 * the web page are turned into V5 device writes.
 */
class PortableV5HybridViewModel :
    DCHybridViewModelDelegate<Any, Any, BtDeviceBean, GeneralRole, GeneralRole, BtDeviceBean, PortableV5Device>() {
    private lateinit var deviceAddress: String
    private lateinit var activityRef: WeakReference<DeviceControlHybridActivity>
    private var device: PortableV5Device? = null
    private var sessionId: Int = 0
    private var currentEqInfo: V5EqInfo? = null
    private var customEqActive: Boolean = false
    private var job: Job? = null
    private var hybridController: HybridController? = null
    private var connectionStatusListener: ((EnumConnectionStatus, BaseBrEdrSession<*, *, *>) -> Unit)? = null
    private var initialized: Boolean = false
    private var refreshing: Boolean = false

    /**
     * Null data, missing gains or a gains list shorter than the band list all throw inside the try
     * and are reported as "-1". Otherwise "0" is reported once the write is queued, not after the
     * device confirms it.
     */
    private suspend fun setPortableEQ(data: JsonObject?, callback: (String?, String?, Any?) -> Unit) {
        val eqJson = Gson().toJson(data)
        DebugLog.debug(
            TAG,
            "set eq to device == $eqJson == ${ProductConfigHelper.isPortableEqSupported(getSelectedDevice().deviceId)}"
        )
        try {
            if (ProductConfigHelper.isPortableEqSupported(getSelectedDevice().deviceId)) {
                // Devices with portable EQ support take PortableEQCategoryEnum and
                // V5SetEqPortableWrap; all others take EQCategoryEnum and V5EqInfoWrap.
                val portableEQModel = data!!.let { JsonUtils.fromJson(it.toString(), EqSettingModel::class.java) }
                if (portableEQModel != null) {
                    val portableEq: V5PortableEqInfo? = if (portableEQModel.eqId == "CUSTOM") {
                        // A preset was active before, so the custom EQ is read back from the device
                        if (customEqActive) {
                            DebugLog.debug(
                                TAG,
                                "Switching from preset to custom EQ, querying device..."
                            )
                            val eqFromDevice = getEQFromDevice(EQCategoryEnum.CUSTOM_EQ)
                            notifyEqInfo2(eqFromDevice)
                            callback("0", null, null)
                            // Returns early so the callback at the end is not invoked a second
                            // time.
                            return
                        }
                        getPortableEqInfoList()
                            ?.firstOrNull { it.category == PortableEQCategoryEnum.CUSTOM }
                            ?.let {
                                // The entry is round-tripped through JSON so the new gains go into
                                // a separate object, leaving the entry in the list unchanged.
                                GsonUtils.fromJson(GsonUtils.toJson(it), V5PortableEqInfo::class.java)
                                    .apply {
                                        bandInfos.forEachIndexed { index, bandInfo ->
                                            bandInfo.gain = portableEQModel.gains!![index].toFloat()
                                        }
                                    }
                            }
                    } else {
                        // If no preset name matches, portableEq is null: nothing is written, yet
                        // the callback still reports "0".
                        getPortableEqInfoList()?.firstOrNull { it.category.name == portableEQModel.eqId }
                    }
                    portableEq?.let { setting ->
                        getSelectedDevice().asyncSetDevInfoFeat(
                            arrayOf<IV5Write>(V5SetEqPortableWrap(setting)),
                            getSelectedDevice().isBtBusy()
                        )
                    }
                }
            } else {
                val microEQModel = data!!.let { JsonUtils.fromJson(it.toString(), EqSettingModel::class.java) }
                if (microEQModel != null) {
                    DebugLog.debug(
                        TAG,
                        "selected eq ${microEQModel.eqId} == $customEqActive"
                    )
                    val microEq: V5EqInfo? = if (microEQModel.eqId == "CUSTOM") {
                        DebugLog.debug(
                            TAG,
                            "custom EQ selected == ${Gson().toJson(microEQModel.gains)} == ${
                                Gson().toJson(
                                    getEqInfoList()
                                )
                            }"
                        )
                        // A preset was active before, so the custom EQ is read back from the device
                        if (customEqActive) {
                            DebugLog.debug(
                                TAG,
                                "Switching from preset to custom EQ, querying device..."
                            )
                            val eqFromDevice = getEQFromDevice(EQCategoryEnum.CUSTOM)
                            notifyEqInfo2(eqFromDevice)
                            callback("0", null, null)
                            return
                        }
                        DebugLog.debug(
                            TAG,
                            "custom EQ selected with no previous preset EQ"
                        )
                        getEqInfoList()?.firstOrNull { it.category == EQCategoryEnum.CUSTOM }!!.let {
                            // Only the upper bound is capped: a requested 8 is sent as 6, and -3
                            // is sent as -3.
                            var customEQDefaultGain = 6F;
                            GsonUtils.fromJson(GsonUtils.toJson(it), V5EqInfo::class.java).apply {
                                bandInfos.forEachIndexed { index, bandInfo ->
                                    // Custom gains above customEQDefaultGain are capped
                                    val gain = microEQModel.gains!![index].toFloat()
                                    bandInfo.gain =
                                        if (gain > customEQDefaultGain) customEQDefaultGain
                                        else gain
                                }
                            }
                        }
                    } else {
                        // Unlike the portable branch, an unmatched preset name throws here and is
                        // reported as "-1".
                        getEqInfoList()?.firstOrNull { it.category.name == microEQModel.eqId }!!
                    }
                    microEq?.let { setting ->
                        DebugLog.debug(TAG, "final EQ == ${Gson().toJson(setting)}")
                        getSelectedDevice().asyncSetDevInfoFeat(
                            arrayOf<IV5Write>(V5EqInfoWrap(setting)),
                            getSelectedDevice().isBtBusy()
                        )
                    }
                }
            }
            callback("0", null, null)
        } catch (e: Throwable) {
            callback("-1", "setPortableEQ failed $e", null)
        }
    }

    private fun handleEnterQsg(
        activity: CommonHybridActivity,
        callback: (String?, String?, Any?) -> Unit,
        pidFromJS: String?
    ) {
        DebugLog.debug(TAG, "handleEnterQSG()")
        // Each early return here skips the callback, so the page gets no reply when the pid,
        // product details or QSG url is missing.
        if (pidFromJS == null) return
        val productDetails = ProductConfigHelper.getProductDetails(pidFromJS)
        if (productDetails == null) return
        val qsgUrl = productDetails.url?.urlQsg ?: return
        DebugLog.debug(
            TAG,
            "launchQsg pid: $pidFromJS, \nurls: $qsgUrl"
        )
        val title = DrawableTextUtils.getString("jbl_Quick_Start_Guide")
        openUrlInAppWebView(activity, qsgUrl, title)
        callback("0", null, null)
    }

    private fun onLeftSerialNumber(serialNumber: V5LeftSerialNumber) {
        // The device info is changed and the page is notified on the main dispatcher.
        viewModelScope.launch(AppDispatchers.getMainDispatcher()) {
            getMicEffectController().devInfo.serialNumber =
                serialNumber.serialNumber.replace("\r", "").replace("\n", "").trim()
            notifyDeviceInfo2(getMicEffectController().devInfo)
            delay(300)
            // Runs 300 ms after the notify and stores serialNumber.serialNumber as received.
            LocalCacheAdapter.saveSerialNumber(getSelectedDevice(), null, serialNumber.serialNumber)
        }
    }

    private fun setRemotePowerEnableStatus(
        data: JsonObject?,
        callback: (String?, String?, Any?) -> Unit
    ) {
        // Devices without remote power support get "-1" before any write is attempted.
        if (!isRemotePowerSupported(getSelectedDevice())) {
            callback("-1", "setRemotePowerEnableStatus not supported", null)
            return
        }

        try {
            // A missing or JSON-null "enabled" field is treated as false. A value that cannot be
            // read as a boolean throws and is reported as "-1".
            val enabled = data?.get("enabled")?.asBoolean ?: false
            getSelectedDevice().asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5RemotePowerEnableStatus(enabled)),
                getSelectedDevice().isBtBusy()
            )
            // The request data is echoed back once the write is queued.
            callback("0", null, data)
        } catch (e: Throwable) {
            callback("-1", "setRemotePowerEnableStatus failed $e", null)
        }
    }

    companion object {
        private const val TAG = "PortableV5HybridViewModel"
    }
}
