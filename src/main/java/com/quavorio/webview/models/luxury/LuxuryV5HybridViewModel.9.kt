package com.quavorio.webview.models.luxury

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import ble.bytes.JsonUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.connect.isBassBoostLightSupported
import com.quavorio.connect.isBassBoostSupported
import com.quavorio.discover.bean.bt.AbstractBTDeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.info.GeneralRole
import com.quavorio.discover.DiscoverListener
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.PortableEQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5ActiveAudioSource
import com.quavorio.v5protocol.bean.devinfofeat.V5ArtistName
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableEqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5SetEqPortableWrap
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.JsEventCallback
import com.quavorio.webview.SetEQ
import com.quavorio.webview.models.DCHybridViewModelDelegate
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class LuxuryV5HybridViewModel(
    private val activityRef: WeakReference<DeviceControlHybridActivity>,
    private val activityLauncher: ActivityResultLauncher<Intent>,
    private val deviceKey: String
) : DCHybridViewModelDelegate<Any, Any, AbstractBTDeviceInfo, GeneralRole, GeneralRole, AbstractBTDeviceInfo, LuxuryV5DeviceInfo>() {
    private var jsEventCallback: JsEventCallback? = null
    private var connectionStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? = null
    private var identifyTaskRunning = false
    private var deviceTaskJob: Job? = null
    private var device: LuxuryV5DeviceInfo? = null
        get() = field
    private val discoverListener: DiscoverListener = object : DiscoverListener {}
    private val stateFlow = MutableSharedFlow<DeviceEvent>()
    private val firmwareVersionFlow = MutableSharedFlow<V5FirmwareVersion>()
    private val luxuryState: HybridJsState by lazy { HybridJsState() }


    companion object {
        private const val TAG = "LuxuryV5HybridViewModel"
    }

    private data class SetBedsideLampTemperature(
        val temperature: Int,
        val hexColor: String?
    )

    /**
     * Two paths, picked by ProductConfigHelper.needsEqAlgorithm: portable EQ entries written with
     * V5SetEqPortableWrap, or V5EqInfo entries written with V5EqInfoWrap. The callback gets "0" on
     * success and "-1" with the error text if anything throws.
     */
    private suspend fun setPortableEQ(call: JsonObject?, callback: (String, String?, Any?) -> Unit) {
        DebugLog.debug(TAG, "set eq to device == ${Gson().toJson(call)} == ${ProductConfigHelper.needsEqAlgorithm(selectedDevice.deviceId)}")
        try {
            if (ProductConfigHelper.needsEqAlgorithm(selectedDevice.deviceId)) {
                val portableEqInfo = JsonUtils.fromJson(call!!.toString(), SetEQ::class.java)
                portableEqInfo?.let { v ->
                    val eqInfo = when {
                        v.eqId == "CUSTOM" -> {
                            // While identifyTaskRunning is set, the JS gains are ignored. The
                            // device's stored custom EQ is read, pushed back to the page, and
                            // success is reported before the early return skips the final
                            // callback.
                            if (identifyTaskRunning) {
                                DebugLog.debug(TAG, "Switching from preset to custom EQ, querying device...")
                                // This path queries with CUSTOM_EQ, while the non-portable path
                                // queries with CUSTOM.
                                val eqData = getEqFromDevice(EQCategoryEnum.CUSTOM_EQ)
                                notifyEqInfo(eqData)
                                callback("0", null, null)
                                return
                            } else {
                                portableEqInfoList?.firstOrNull { it.category == PortableEQCategoryEnum.CUSTOM }?.let { customEq ->
                                    // 复制一份出来，免得改了原来的设置
                                    val copy: V5PortableEqInfo = GsonUtils.fromJson(GsonUtils.toJson(customEq), V5PortableEqInfo::class.java)
                                    // Gains are matched to bands by index, so a gains list shorter
                                    // than bandInfos throws and ends in "-1". Gains here are
                                    // written unclamped.
                                    copy.bandInfos.forEachIndexed { index, bandInfo ->
                                        bandInfo.gain = v.gains!![index].toFloat()
                                    }
                                    copy
                                }
                            }
                        }

                        else -> portableEqInfoList?.firstOrNull { it.category.name == v.eqId }
                    }

                    eqInfo?.let {
                        selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5SetEqPortableWrap(it)), selectedDevice.isBtBusy)
                    }
                }
            } else {
                val eqInfo = JsonUtils.fromJson(call!!.toString(), SetEQ::class.java)
                eqInfo?.let { v ->
                    DebugLog.debug(TAG, "selected eq ${v.eqId} == $identifyTaskRunning")
                    val eq: V5EqInfo? = when {
                        v.eqId == "CUSTOM" -> {
                            DebugLog.debug(
                                TAG,
                                "custom EQ selected == ${Gson().toJson(v.gains)} == ${Gson().toJson(eqInfoList)}"
                            )
                            // Check if we need to switch preset -> custom
                            if (identifyTaskRunning) {
                                DebugLog.debug(TAG, "Switching from preset to custom EQ, querying device...")
                                val eqData = getEqFromDevice(EQCategoryEnum.CUSTOM)
                                notifyEqInfo(eqData)
                                callback("0", null, null)
                                return
                            } else {
                                DebugLog.debug(TAG, "custom EQ selected with no previous preset EQ")
                                // If the list has no CUSTOM entry, the !! throws, and the catch
                                // reports "-1".
                                eqInfoList?.firstOrNull { it.category == EQCategoryEnum.CUSTOM }!!
                            }.let { customEq ->
                                // 复制一份出来，免得改了原来的设置
                                val copy: V5EqInfo = GsonUtils.fromJson(GsonUtils.toJson(customEq), V5EqInfo::class.java)
                                copy.bandInfos.forEachIndexed { index, bandInfo ->
                                    val gain = v.gains!![index].toFloat()
                                    // Only the upper bound is clamped. For example, 7.5 becomes 6
                                    // and -8 stays -8.
                                    bandInfo.gain = if (gain > 6f) 6f else gain
                                }
                                copy
                            }
                        }

                        else -> eqInfoList?.firstOrNull { it.category.name == v.eqId }!!
                    }

                    eq?.let {
                        DebugLog.debug(TAG, "final EQ == ${Gson().toJson(it)}")
                        selectedDevice.asyncSetDevInfoFeat(arrayOf<IV5Write>(V5EqInfoWrap(it)), selectedDevice.isBtBusy)
                    }
                }
            }
            // Reached only when neither early return ran and nothing above threw.
            callback("0", null, null)
        } catch (e: Throwable) {
            callback("-1", "setPortableEQ failed $e", null)
        }
    }

    private fun onActiveAudioSourceChanged(audioSource: V5ActiveAudioSource) {
        // Switches to the main dispatcher so activeAudioSourceChanged runs on the main thread.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            activeAudioSourceChanged(audioSource)
        }
    }

    private fun emitPresetUpdate(callback: (String, String?, Any?) -> Unit) {
        // The callback reports "0" regardless of the Boolean returned by tryEmit.
        stateFlow.tryEmit(DeviceEvent.EqDisable(selectedDevice))
        callback("0", null, null)
    }

    private fun getDeviceInfo() {
        // 异步获取设备信息
        viewModelScope.launch {
            val list = mutableListOf(
                V5DevInfoFeatID.LeftDeviceBatteryStatus,      // 电量
                V5DevInfoFeatID.FirmwareVersion,            // 固件版本
                V5DevInfoFeatID.LeftSerialNumber,                 // 序列号
                V5DevInfoFeatID.LLSConnectionStatus,          // LLS状态
                V5DevInfoFeatID.PartyGroupType,               // Party
                V5DevInfoFeatID.TotalPlaybackTime             // playtime
            )
            // Bass boost features are requested only when the device reports support, so
            // unsupported devices are not asked for them.
            if (selectedDevice.isBassBoostSupported()) {
                list.add(V5DevInfoFeatID.BassBoost)                           // 低频增强
            }
            if (selectedDevice.isBassBoostLightSupported()) {
                list.add(V5DevInfoFeatID.BassBoostLight)                      // 低频亮度
            }

            list.add(V5DevInfoFeatID.LightingStatus)                          // LED状态
            list.add(V5DevInfoFeatID.LightingSunsetMode)                      // 日落模式
            // isBtBusy is passed through so the request is issued with the device's current busy
            // state.
            selectedDevice.asyncGetDevInfoFeat(*list.toTypedArray(), isBtBusy = selectedDevice.isBtBusy)
            // 通知页面 设备信息2
            notifyDeviceInfo2(luxuryState.devInfo)
        }
    }

    private fun onArtistNameChanged(artist: V5ArtistName) {
        // Switches to the main dispatcher so artistNameChanged runs on the main thread.
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            artistNameChanged(artist)
        }
    }

    private fun emitCustomUpdate(callback: (String, String?, Any?) -> Unit) {
        stateFlow.tryEmit(DeviceEvent.PBDisable(selectedDevice))
        callback("0", null, null)
    }

}
