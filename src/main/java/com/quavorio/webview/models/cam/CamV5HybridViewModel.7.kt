package com.quavorio.webview.models.cam

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import ble.bytes.JsonUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.bt.AbstractBTDevice
import com.quavorio.discover.info.GeneralRole
import com.quavorio.log.DebugLog
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.PortableEQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableEqInfo
import com.quavorio.v5protocol.bean.devinfofeat.V5SetEqPortableWrap
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.webview.SetEQ
import com.quavorio.webview.models.DCHybridViewModelDelegate
import app.productconfig.ProductConfigHelper
import kotlinx.coroutines.flow.d1_2
import java.lang.ref.WeakReference

class CamV5HybridViewModel : DCHybridViewModelDelegate<Any, Any, AbstractBTDevice, GeneralRole, GeneralRole, AbstractBTDevice, CamV5DeviceInfo>() {

    companion object {
        private const val TAG = "CamV5HybridViewModel"
    }

    //region V5 Setting Relative
    private var gattStatusListener: ((EnumConnectionStatus, BaseGattSession<*, *, *>) -> Unit)? =
        null
    private var isPresetEQ: Boolean = false // if user selects V5 pre-set EQ
    private val eqInfoList: Lazy<List<V5EqInfo>> = lazy {
        EqInfoStard.v2Eqlist
    }
    private var device: CamV5DeviceInfo? = null
    //endregion

    private val activityRef: WeakReference<DeviceControlHybridActivity>
    private val activityLauncher: ActivityResultLauncher<Intent>
    private val entrySource: String
    private val firmwareVersionFlow: d1_2<V5FirmwareVersion>

    private data class SetBedsideLampTemperature(
        var temperature: Int,
        var hexColor: String?
    )

    /**
     * Applies an EQ chosen in the web page to the selected device; the callback gets "0" on
     * success or "-1" with the error text on failure.
     */
    private suspend fun setPortableEQ(
        args: JsonObject,
        callback: (String?, String?, Any?) -> Unit
    ) {
        try {
            val gson = Gson()
            val json = gson.toJson(args)
            DebugLog.debug(TAG, "set eq to device == $json == ${ProductConfigHelper.needsEqAlgorithm(getSelectedDevice().deviceId)}")
            // Products that need the EQ algorithm take the portable EQ model; others take the
            // V5EqInfo model.
            if (ProductConfigHelper.needsEqAlgorithm(getSelectedDevice().deviceId)) {
                JsonUtils.fromJson(args.toString(), SetEQ::class.java)?.let {
                    val selectedEQ = if (it.getEqId() == "CUSTOM") {
                        // After a preset, the device is queried and its current custom EQ is
                        // reported back instead of applying the page's gains; the early return
                        // keeps the callback from firing twice.
                        if (isPresetEQ) {
                            // User previously selected V5 pre-set EQ, need to query device for current state
                            DebugLog.debug(TAG, "Switching from preset to custom EQ, querying device...")
                            val deviceEQ = getEQFromDevice(EQCategoryEnum.CUSTOM_EQ)
                            notifyEqInfo(deviceEQ)
                            callback("0", null, null)
                            return
                        }

                        // The JSON round trip gives a separate object, so setting gains does not
                        // alter the entry in the list.
                        getPortableEqInfoList()?.find { it.category == PortableEQCategoryEnum.CUSTOM }?.let { customEQ ->
                            GsonUtils.fromJson(
                                GsonUtils.toJson(customEQ),
                                V5PortableEqInfo::class.java
                            ).apply {
                                // Gains are matched to bands by index; a missing or shorter gain
                                // list throws, and the catch reports "-1".
                                bandInfos.forEachIndexed { index, element ->
                                    element.setGain(it.getGains()!![index].toFloat())
                                }
                            }
                        }
                    } else {
                        // Presets are matched by enum name; if none matches, nothing is written
                        // but the callback still reports "0".
                        getPortableEqInfoList()?.find { eqInfo -> eqInfo.category.name == it.getEqId() }
                    }

                    selectedEQ?.let {
                        val iV5Write = V5SetEqPortableWrap(it)
                        getSelectedDevice().sendV5Writes(
                            arrayOf(iV5Write),
                            getSelectedDevice().getWriteChannel()
                        )
                    }
                }
            } else {
                JsonUtils.fromJson(args.toString(), SetEQ::class.java)?.let {
                    DebugLog.debug(TAG, "selected eq ${it.getEqId()} == $isPresetEQ")
                    val selectedEQ = if (it.getEqId() == "CUSTOM") {
                        DebugLog.debug(TAG, "custom EQ selected == ${gson.toJson(it.getGains())} == ${gson.toJson(getEqInfoList())}")

                        if (isPresetEQ) {
                            // User previously selected V5 pre-set EQ, need to query device for current state
                            DebugLog.debug(TAG, "Switching from preset to custom EQ, querying device...")
                            val deviceEQ = getEQFromDevice(EQCategoryEnum.CUSTOM)
                            notifyEqInfo(deviceEQ)
                            callback("0", null, null)
                            return
                        }

                        DebugLog.debug(TAG, "custom EQ selected with no previous preset EQ")
                        GsonUtils.fromJson(
                            GsonUtils.toJson(
                                getEqInfoList()?.find {
                                    it.category == EQCategoryEnum.CUSTOM
                                }!!
                            ),
                            V5EqInfo::class.java
                        ).apply {
                            bandInfos.forEachIndexed { index, element ->
                                val gain = if (it.getGains()!![index].toFloat() > 6.0f) {
                                    6.0f
                                } else {
                                    it.getGains()!![index].toFloat()
                                }
                                element.setGain(gain)
                            }
                        }
                    } else {
                        // Unlike the portable path, an unknown preset id throws here and is
                        // reported as "-1".
                        getEqInfoList()?.find { eqInfo -> eqInfo.category.name == it.getEqId() }!!
                    }

                    selectedEQ?.let {
                        DebugLog.debug(TAG, "final EQ == ${Gson().toJson(it)}")
                        val iV5Write = V5EqInfoWrap(it)
                        getSelectedDevice().sendV5Writes(
                            arrayOf(iV5Write),
                            getSelectedDevice().getWriteChannel()
                        )
                    }
                }
            }
            callback("0", null, null)
        } catch (e: Throwable) {
            callback("-1", "setPortableEQ failed $e", null)
        }

    }

}
