/*
 * Sends Firebase Analytics events, optionally with device dimensions added: model name, device ID,
 * firmware value, lowercase Bluetooth and WLAN MACs, a SHA-256 hash of the Bluetooth MAC, and an
 * uppercase region code. Caller dimensions and a persisted launch sequence number are added after
 * them. init2 must run first. Until it does, reports are logged and dropped, and launch-sequence
 * reads and increments do nothing useful. Model names come from the device's own project string,
 * or from a case-insensitive lookup across three product configuration sources.
 */
package com.quavorio

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.content.edit
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import app.config.AppSupportedModels
import app.config.BravoNixSupportedModels
import app.config.Model
import app.productconfig.ProductConfigHelper
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import com.ralteto.one.configuration.model.BravoNixModel
import java.security.MessageDigest

object FirebaseEventManager {

    private const val TAG = "FirebaseEventManager"

    /**
     * Set only by init2; stays null until then.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var appContext: Context? = null

    /**
     * 启动序列号（SharedPreferences 持久化存储，进程不存活也不会丢失）。
     * 新安装从 -1 开始，每次通过 [incrementLaunchSeq] 递增，本次启动值 = 历史存储值 + 1。
     */
    private var launchSeq: Int = -1

    private fun getSupportList(): AppSupportedModels? = ProductConfigHelper.getAddNewSupportModels()
    private fun getSupportConfig(): AppSupportedModels? = ProductConfigHelper.getSupportConfig()
    private fun getBravoNixSupportedModels(): BravoNixSupportedModels? = ProductConfigHelper.getBravoNixSupportModels()

    /**
     * -1 means "not loaded yet". The stored value is read once and cached. If nothing is stored or
     * there is no context yet, the value stays -1 and is read again on the next call.
     */
    fun getLaunchSeq(): Int {
        if (launchSeq == -1) {
            val prefs = appContext?.getSharedPreferences("firebase_event_manager", Context.MODE_PRIVATE)
            launchSeq = prefs?.getInt("key_launch_seq", -1) ?: -1
        }
        return launchSeq
    }

    /**
     * 初始化 FirebaseAnalytics。
     */
    @SuppressLint("MissingPermission")
    fun init2(context: Context) {
        // Keeps the application context rather than the caller's, so a short-lived Activity is not
        // held by this singleton; it is used later for SharedPreferences.
        appContext = context.applicationContext
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.applicationContext)
    }

    /**
     * 上报设备相关事件，同时携带设备维度和额外的事件维度。
     *
     * @param eventName  事件名
     * @param device     设备对象，为 null 时不附带设备维度
     * @param dimensions 本次事件的额外维度字段，会覆盖设备维度中的同名字段
     * @param logTag     日志 tag，为 null 时使用默认 tag
     */
    fun reportDeviceEvent(
        eventName: String,
        device: BaseDevice<*, *, *, *, *, *>?,
        dimensions: Map<String, Any?>,
        logTag: String? = null,
    ) {
        // Events reported before init2 are logged and discarded, not queued.
        val firebaseAnalytics = firebaseAnalytics ?: run {
            DebugLog2.debug(TAG) { "report() >>> firebaseAnalytics is null, call init() first" }
            return
        }

        // Order matters: device fields go in first and putAll lets caller dimensions override
        // them. di_launch_seq goes in last, so no caller can replace it.
        val paramsMap = mutableMapOf<String, Any?>()
        if (device != null) {
            paramsMap["di_model_name"] = resolveModelName(device)
            paramsMap["di_device_pid"] = device.deviceId
            paramsMap["di_firmware_version"] = getFirmwareVersion(device)
            paramsMap["di_device_bt_mac"] = device.resolveMacAddress()?.lowercase()
            paramsMap["di_device_wlan0_mac"] = device.getWlanMac()?.lowercase()
            // The hash is taken from the lowercased MAC, so one address hashes the same whatever
            // its case. With no MAC the field is null and is not sent.
            paramsMap["di_device_uid_sha256"] = device.resolveMacAddress()?.lowercase()?.sha256()
            paramsMap["di_region_code"] = getRegionCode(device)?.uppercase()
        }

        paramsMap.putAll(dimensions)
        paramsMap.put("di_launch_seq", getLaunchSeq())

        DebugLog2.debug(logTag ?: TAG) {
            "report() >>> event[$eventName] values:\n${Tools.mapToString(paramsMap)}"
        }

        // 值为 null 的维度不上报
        val pairs = paramsMap.mapNotNull { (key, value) -> value?.let { key to it } }
        // bundleOf throws IllegalArgumentException for value types a Bundle cannot hold, so
        // dimension values must be Bundle-compatible.
        firebaseAnalytics.logEvent(eventName, bundleOf(*pairs.toTypedArray()))
    }

    /**
     * 综合类事件上报, 即找不到设备的对应事件
     */
    fun reportEvent(
        eventName: String,
        dimensions: Map<String, Any?>,
        logTag: String? = null,
    ) {
        // With no device, only the caller's dimensions plus di_launch_seq are sent.
        reportDeviceEvent(eventName, null, dimensions, logTag)
    }

    /**
     * Does nothing before init2. On a fresh install nothing is stored, so -1 + 1 = 0; each later
     * call stores 1, 2, and so on. The value is written asynchronously with edit's default apply.
     */
    fun incrementLaunchSeq() {
        val ctx = appContext ?: return
        val prefs = ctx.getSharedPreferences("firebase_event_manager", Context.MODE_PRIVATE)
        launchSeq = prefs.getInt("key_launch_seq", -1) + 1
        prefs.edit { putInt("key_launch_seq", launchSeq) }
    }

    /**
     * A non-blank project string wins. Otherwise a non-null deviceId decides the result alone,
     * even when the lookup finds nothing.
     */
    private fun resolveModelName(device: BaseDevice<*, *, *, *, *, *>): String? {
        device.wiFiDevice?.deviceItem?.devStatus?.project?.takeIf { it.isNotBlank() }?.let { return it }
        device.deviceId?.let { return lookupModelName(it) }

        return null
    }

    /**
     * Only CombinedDevice supplies a region code; every other type yields null.
     */
    private fun getRegionCode(device: BaseDevice<*, *, *, *, *, *>?): String? {
        return when (device) {
            is CombinedDevice -> device.getRegionCode()
            else -> null
        }
    }

    /**
     * 依次在支持配置、支持列表、BravoNix 机型中按 key（忽略大小写）查找机型名。
     */
    private fun lookupModelName(projectOrPid: String): String? {
        // A blank key returns null without touching any configuration.
        val normalizedValue = projectOrPid.takeIf { it.isNotBlank() } ?: return null

        // Each elvis step falls through to the next source only when the previous one yields null:
        // no config, no modelList, or no matching entry.
        return getSupportConfig()?.let { supportConfig ->
            supportConfig.modelList?.let { findModelName(it, normalizedValue) }
        } ?: getSupportList()?.let { supportList ->
            supportList.modelList?.let { findModelName(it, normalizedValue) }
        } ?: getBravoNixSupportedModels()?.let { bravoNixModels ->
            bravoNixModels.modelList?.let { findBravoNixModelName(it, normalizedValue) }
        }
    }

    private fun findModelName(modelMap: Map<String, Model>,
        projectOrPid: String): String? {
        // Keys match ignoring case, so "ab12" finds "AB12". Keys differing only by case can all
        // match; the first non-null modelName in map iteration order wins.
        return modelMap.filterKeys { key ->
            projectOrPid.contentEquals(other = key, ignoreCase = true)
        }.values
            .firstNotNullOfOrNull { model -> model.modelName }
    }

    private fun findBravoNixModelName(modelMap: Map<String, BravoNixModel>,
        projectOrPid: String): String? {
        return modelMap.filterKeys { key ->
            projectOrPid.contentEquals(other = key, ignoreCase = true)
        }.values
            .firstNotNullOfOrNull { model -> model.modelName }
    }

    /**
     * Branches are tested in order, so a device matching more than one type takes the first
     * matching branch. Unlisted types return null.
     */
    internal fun getFirmwareVersion(device: BaseDevice<*, *, *, *, *, *>?): String? {
        return when (device) {
            is CombinedDevice -> device.getFirmwareVersion()
            is HomeV5DeviceInfo -> device.deviceAddress
            is PartyLightDevice -> device.getMacAddress2()
            is PartyBandDevice -> device.deviceAddress
            is V2DeviceProxy -> device.getBtFirmware()
            is CamV5DeviceInfo -> device.deviceAddress
            is LuxuryV5DeviceInfo -> device.deviceAddress
            is CalvoLinDevice -> device.getBtFirmware()
            is PortableV5Device -> device.deviceAddress
            is CalvoLinV5Device -> device.deviceAddress
            is V5DeviceSession -> device.deviceAddress
            else -> null
        }
    }

    /**
     * Each of the 32 digest bytes becomes two lowercase hex digits, since negative bytes are
     * formatted as unsigned. The result is always 64 characters.
     */
    private fun String.sha256(): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
