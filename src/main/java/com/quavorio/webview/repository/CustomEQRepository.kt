/*
 * Reads and writes a connected device's equalizer settings for a web view bridge, converting
 * between raw device EQ data, locally cached presets and the GetEQ/SetEQ beans. Reads first try
 * the device's cached audio info, then query the device, using the simple EQ call for a
 * secondary-role device and the advanced call otherwise. Writes parse JSON into SetEQ and branch
 * on the same role check. Each write that reaches the device opens a one-second seeking window,
 * which isSeeking reports and which is shared across all calls on one instance.
 */
package com.quavorio.webview.repository

import android.content.Context
import app.eq.EqSetting
import app.eq.model.EqSettings
import app.thread.AppDispatchers
import app.locale2.JsonUtils
import com.google.gson.JsonObject
import com.quavorio.command.calvolin.gatt.eq.EnumCustomEQLevel
import com.quavorio.connect.isSecondaryRole
import com.quavorio.connect.syncGetAdvancedEQWithTimeout
import com.quavorio.connect.syncGetSimpleEQWithTimeout
import com.quavorio.connect.syncSetAdvancedEQWithTimeout
import com.quavorio.connect.syncSetSimpleEQWithTimeout
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.eq.EqPresetCache
import com.quavorio.eq.EqSettingsConverter.rawToEqSettings
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog
import com.quavorio.webview.BeanMap
import com.quavorio.webview.EQItem
import com.quavorio.webview.GetEQ
import com.quavorio.webview.SetEQ
import com.ralteto.one.configuration.model.EnumEQCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class CustomEQRepository {

    companion object {}

    /**
     * Nullable flag; isSeeking compares it with true, so null reads as not seeking.
     */
    @Volatile
    private var seeking: Boolean? = false

    /**
     * Pending reset timer; each new setSeekingState cancels it, so only the latest write's timer
     * clears the flag.
     */
    private var seekingJob: Job? = null

    /**
     * On every path that returns normally, block is invoked exactly once, with either a bean or
     * null.
     */
    suspend fun getEQSetting(context: Context, device: CalvoLinDevice, logTag: String, block: (GetEQ?) -> Unit) {
        // If there is no cached audio info, or it does not convert, control falls through to a
        // live device read.
        var eqSettings: EqSettings? = device.getLAudioInfo()?.let {
            it.rawToEqSettings(context, device.deviceId, logTag)
        }
        if (null != eqSettings) {
            block.invoke(toGetEQBean(device, eqSettings, context, logTag))
            return
        }
        // 再读取一次
        val rawEq = if(device.isSecondaryRole())device.syncGetSimpleEQWithTimeout(device.getDeviceKind()) else device.syncGetAdvancedEQWithTimeout(device.getDeviceKind())
        eqSettings = rawEq.rawToEqSettings(context, device.deviceId, logTag)
        // A null argument to block tells the caller that no settings could be obtained.
        if (null == eqSettings) {
            DebugLog.warn(logTag, "CustomEQRepository handleGetEQ() >>> no eq settings cache currently")
            block.invoke(null)
            return
        }
        DebugLog.debug(logTag, "CustomEQRepository handleGetEQ() >>> eqSettings:$eqSettings")
        block.invoke(toGetEQBean(device, eqSettings, context, logTag))

    }

    /**
     * Takes the EQ version from the cached audio info, falling back to CUSTOM when none is cached,
     * and merges the local preset with the requested values. Returns null when the device reply
     * does not convert.
     */
    private suspend fun setDeviceEQ(
            device: CalvoLinDevice,
            setEQ: SetEQ,
            localEQConfig: EqSetting,
            context: Context,
            logTag: String
    ): EqSettings? {

        val l = device.getLAudioInfo()
        var version = l?.version ?: EnumEQCategory.CUSTOM

        val mergedEq = with(BeanMap.instance) { localEQConfig.toEqSettings(version, setEQ, localEQConfig) }
        //设置EQ，流执行，直到结果返回
        val y = device.syncSetAdvancedEQWithTimeout(mergedEq, device.getDeviceKind())

        return y.rawToEqSettings(context, device.deviceId, logTag)

    }

    /**
     * The callback reports "0" for success and "-1" for failure; null or unparseable data fails
     * before the device is touched.
     */
    suspend fun setEQ(context: Context, device: CalvoLinDevice, logTag: String, data: JsonObject?, callback: (retCode: String?, msg: String?) -> Unit) {
        val setEQ = JsonUtils.fromJson(data?.toString(), SetEQ::class.java)

        if (setEQ == null) {
            DebugLog.warn(logTag, "CustomEQRepository handleSetEQ() >>> fail to parse data as SetEQ:${data?.toString()}")
            callback.invoke("-1", "fail to parse set eq bean")
            return
        }

        if(device.isSecondaryRole()){
            setGen2EQSetting(setEQ, device, logTag, callback)
        } else {
            setGen3EQSetting(setEQ, context, device, logTag, callback)
        }

    }

    /**
     * Does not consult the preset cache; success is the boolean returned by the simple EQ write.
     */
    private suspend fun setGen2EQSetting(setEQ: SetEQ, device: CalvoLinDevice, logTag: String, callback: (retCode: String?, msg: String?) -> Unit){

        val customEqSettings = BeanMap.instance.toCustomEqSettings(setEQ)
        setSeekingState()
        val x = device.syncSetSimpleEQWithTimeout(device.getDeviceKind(), customEqSettings)
        if (x) {
            callback.invoke("0", "set preset eq success")
        } else {
            callback.invoke("-1", "set preset eq fail")
        }

    }

    /**
     * Needs the cached preset list for this deviceId, using an empty string when the id is null.
     */
    private suspend fun setGen3EQSetting(setEQ: SetEQ, context: Context, device: CalvoLinDevice, logTag: String, callback: (retCode: String?, msg: String?) -> Unit){
        val eqConfigSet = EqPresetCache.getPresets(context, device.deviceId?:"")
        if (eqConfigSet == null) {
            DebugLog.warn(logTag, "CustomEQRepository handleGetEQ() >>> no eq config list from local")
            callback.invoke("-1", null)
            return
        }
        // The first preset whose categoryId equals eqId wins.
        val localEQBean = eqConfigSet.firstOrNull { it.category.categoryId == setEQ.eqId }
        if (localEQBean == null) {
            DebugLog.warn(logTag, "CustomEQRepository didn't find target eq bean match id[${setEQ.eqId}]")
            callback.invoke("-1", "didn't find target eq bean match id[${setEQ.eqId}]")
            return
        }

        // The seeking window opens only after a preset is found, so failed lookups leave the flag
        // untouched.
        setSeekingState()
        val resultSettings = setDeviceEQ(device, setEQ, localEQBean, context, logTag)
        DebugLog.warn(logTag, "CustomEQRepository eqSettings:$resultSettings")
        if (resultSettings != null) {
            callback.invoke("0", "set preset eq success")
        } else {
            callback.invoke("-1", "set preset eq fail")
        }
    }

    /**
     * The timer runs in a new scope on the main dispatcher. For example, with writes at 0 ms and
     * 600 ms, the first timer is cancelled and the flag stays true until about 1600 ms.
     */
    suspend fun setSeekingState() {
        seekingJob?.cancel()
        seeking = true
        DebugLog.debug("CustomEQRepository", "CustomEQRepository setSeekingState() >>> true")
        seekingJob = CoroutineScope(AppDispatchers.mainDispatcher).launch {
            try {
                delay(1000)
                seeking = false
                DebugLog.debug("CustomEQRepository", "CustomEQRepository setSeekingState() >>> false")
            } catch (e: CancellationException) {
                DebugLog.debug("CustomEQRepository", "CustomEQRepository setSeekingState() delay cancelled")
            }
        }
    }

    fun isSeeking(): Boolean {
        DebugLog.debug("CustomEQRepository", "CustomEQRepository isSeeking() >>>${this.seeking}")
        return seeking == true
    }

    fun toGetEQBean(device: CalvoLinDevice, eqSettings: EqSettings, context: Context,  logTag:String): GetEQ {
        if(device.isSecondaryRole()){
            return toGen2GetEQ(eqSettings)
        } else {
            return toGen3GetEQ(device, eqSettings, context = context, logTag)
        }
    }

    /**
     * Reports a single CUSTOM entry as both the current and the custom EQ. Gains of 1, -2 and 0
     * give l = [1, -2, 0] and r = [0, 0, 0]; both lists are null when there are no custom bands.
     */
    private fun toGen2GetEQ(eqSettings: EqSettings): GetEQ {
        val l = eqSettings.customEQ?.bands?.map { it.level.gain }
        val r = l?.map { 0 }
        return GetEQ(
                isEnable = eqSettings.enabled,
                currentEQId = EnumEQCategory.CUSTOM.categoryId,
                customEQId = EnumEQCategory.CUSTOM.categoryId,
                eqList = listOf(
                        EQItem(
                                EnumEQCategory.CUSTOM.categoryId,
                                EnumEQCategory.CUSTOM.categoryId,
                                r,
                                l,
                                EnumCustomEQLevel.POS_2.gain,
                                EnumCustomEQLevel.NEG_2.gain
                        )
                )
        )
    }

    private fun toGen3GetEQ(device: CalvoLinDevice,eqSettings: EqSettings, context: Context, logTag: String): GetEQ {

        // A missing cache yields null, which is passed unchanged to toJsEqList.
        val eqBeans: List<EqSetting>? = EqPresetCache.getPresets(context, device.deviceId?: "")

        DebugLog.debug(logTag, "CustomEQRepository toGen3GetEQ() >>> eqBeans:${Tools.listToString(eqBeans)}")

        // CUSTOM_FULL keeps its own id; every other version, including null, is reported as
        // CUSTOM.
        val category = when (eqSettings.version) {
            EnumEQCategory.CUSTOM_FULL -> {
                EnumEQCategory.CUSTOM_FULL
            }
            else -> {
                EnumEQCategory.CUSTOM
            }
        }

        // The current EQ id comes from the settings' category and is null when no category is set.
        return GetEQ(
            eqSettings.enabled,
            eqSettings.category?.categoryId,
            category.categoryId,
            BeanMap.instance.toJsEqList(eqSettings, eqBeans)
        )
    }
}
