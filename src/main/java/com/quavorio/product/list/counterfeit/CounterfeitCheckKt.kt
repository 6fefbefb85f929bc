/*
 * Decides whether counterfeit UI or a warning applies to a device, and reports its check count. It
 * draws on a signature-checked per-product config and on a check outcome cached locally under the
 * device uuid. Each check walks the same chain: product id present, config valid, device entry
 * enabled, firmware new enough, uuid present. Then it maps the cached result. UNKNOWN results are
 * judged against the entry's unknownThreshold.
 */
package com.quavorio.product.list.counterfeit

import app.config.CounterfeitAuthConfig
import app.config.CounterfeitAuthDeviceConfig
import com.quavorio.db.counterfeit.CounterfeitCache
import com.quavorio.db.counterfeit.EnumCounterfeitResult
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.util.Tools
import com.quavorio.FirebaseEventManager
import com.quavorio.isTrue
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.ralteto.counterfeit.CounterfeitHelper
import app.locale2.JsonUtils
import app.productconfig.ProductConfigHelper

private const val TAG = "V5Counterfeit"

/**
 * True for a cached FAIL, or for UNKNOWN once the cached count is over the threshold. Any failed
 * precondition, PASS, or missing cache gives false. For example, UNKNOWN with no threshold
 * configured gives false.
 */
internal fun BaseDevice<*, *, *, *, *, *>.shouldShowCounterfeitUi(): Boolean {
    val pid = deviceId
    if (pid.isNullOrBlank()) return false

    val config = fetchValidConfig(pid) ?: return false
    val deviceConfig = config.payload?.get(pid) ?: return false

    if (!deviceConfig.enable.isTrue()) return false

    val devFwVer = FirebaseEventManager.getFirmwareVersion(this)
    if (!isFirmwareAtLeast(devFwVer, deviceConfig.supportFirmwareVersion)) {
        return false
    }

    if (!deviceConfig.showPopup.isTrue()) return false

    val uuid = this.uuid
    if (uuid.isNullOrEmpty()) return false
    val cache = LocalCacheAdapter.getCounterfeitCache(uuid)
    // With no cache for the uuid, result stays null and falls to the else branch.
    val result = cache?.let { EnumCounterfeitResult.fromStatus(it.status) }

    val ret = when (result) {
        EnumCounterfeitResult.FAIL -> true
        EnumCounterfeitResult.PASS -> false
        EnumCounterfeitResult.UNKNOWN -> deviceConfig.isOverThreshold(cache)

        else -> false
    }

    DebugLog2.debug(TAG) {
        buildDisplayLog(
            pid = pid,
            uuid = uuid,
            device = this,
            result = result,
            ret = ret,
        )
    }
    return ret
}

/**
 * On every path this returns the negation of shouldShowCounterfeitUi. It is true on any failed
 * precondition, PASS, missing cache, or UNKNOWN not over the threshold, and false only for FAIL or
 * UNKNOWN over it.
 */
internal fun BaseDevice<*, *, *, *, *, *>.isBlockedByCounterfeit(): Boolean {
    val pid = deviceId
    if (pid.isNullOrBlank()) return true

    val config = fetchValidConfig(pid) ?: return true
    val deviceConfig = config.payload?.get(pid) ?: return true

    if (!deviceConfig.enable.isTrue()) return true

    val devFwVer = FirebaseEventManager.getFirmwareVersion(this)
    if (!isFirmwareAtLeast(devFwVer, deviceConfig.supportFirmwareVersion)) return true
    if (!deviceConfig.showPopup.isTrue()) return true

    val uuid = this.uuid
    if (uuid.isNullOrEmpty()) return true

    val cache = LocalCacheAdapter.getCounterfeitCache(uuid)
    val result = cache?.let { EnumCounterfeitResult.fromStatus(it.status) }

    return when (result) {
        EnumCounterfeitResult.FAIL -> false

        EnumCounterfeitResult.PASS -> true
        EnumCounterfeitResult.UNKNOWN -> !deviceConfig.isOverThreshold(cache)
        else -> true
    }
}

/**
 * Unlike the two checks above, this ignores showPopup. It gives true for a missing result, or for
 * UNKNOWN not over a usable threshold. FAIL, PASS or any failed precondition gives false.
 */
internal fun BaseDevice<*, *, *, *, *, *>.isCounterfeitWarning(): Boolean {
    val pid = deviceId
    if (pid.isNullOrBlank()) return false

    val config = fetchValidConfig(pid) ?: return false
    val deviceConfig = config.payload?.get(pid) ?: return false

    if (!deviceConfig.enable.isTrue()) return false

    val devFwVer = FirebaseEventManager.getFirmwareVersion(this)
    if (!isFirmwareAtLeast(devFwVer, deviceConfig.supportFirmwareVersion)) return false

    val uuid = this.uuid
    if (uuid.isNullOrEmpty()) return false
    val cache = LocalCacheAdapter.getCounterfeitCache(uuid)
    val result = cache?.let { EnumCounterfeitResult.fromStatus(it.status) }

    // No cached result yet, or still unknown below the threshold
    return when (result) {
        EnumCounterfeitResult.FAIL -> false
        EnumCounterfeitResult.UNKNOWN -> !deviceConfig.isOverThreshold(cache)
        EnumCounterfeitResult.PASS -> false

        else -> true
    }
}

/**
 * Ignores showPopup. A missing or negative threshold yields EMPTY here, whereas the private
 * isOverThreshold helper would return false.
 */
internal fun BaseDevice<*, *, *, *, *, *>.getCounterfeitCheckResult(): CounterfeitCheckTimesResult {
    val pid = deviceId
    if (pid.isNullOrBlank()) return CounterfeitCheckTimesResult.EMPTY

    val config = fetchValidConfig(pid) ?: return CounterfeitCheckTimesResult.EMPTY
    val deviceConfig = config.payload?.get(pid) ?: return CounterfeitCheckTimesResult.EMPTY

    if (!deviceConfig.enable.isTrue()) return CounterfeitCheckTimesResult.EMPTY

    val devFwVer = FirebaseEventManager.getFirmwareVersion(this)
    if (!isFirmwareAtLeast(devFwVer, deviceConfig.supportFirmwareVersion)) {
        return CounterfeitCheckTimesResult.EMPTY
    }

    val threshold = deviceConfig.unknownThreshold ?: return CounterfeitCheckTimesResult.EMPTY
    if (threshold < 0) return CounterfeitCheckTimesResult.EMPTY

    val uuid = this.uuid
    if (uuid.isNullOrEmpty()) return CounterfeitCheckTimesResult.EMPTY

    // With no cache for the uuid the result is EMPTY, so a checkTimes of -1 also means nothing is
    // recorded.
    return LocalCacheAdapter.getCounterfeitCache(uuid)?.let { cache ->
        DebugLog2.debug(TAG) {
            buildCheckTimesLog(
                threshold = threshold,
                cache = cache,
            )
        }

        val isOver = cache.isOverThreshold(threshold)
        val checkTimes = cache.checkTimes

        CounterfeitCheckTimesResult(
            isOver = isOver,
            checkTimes = checkTimes,
        )
    } ?: CounterfeitCheckTimesResult.EMPTY
}

private fun buildCheckTimesLog(
    threshold: Int,
    cache: CounterfeitCache,
): String {
    return "checkTimesOverThreshold() >>> threshold[$threshold] cache[$cache]"
}

private fun buildDisplayLog(
    pid: String,
    uuid: String,
    device: BaseDevice<*, *, *, *, *, *>,
    result: EnumCounterfeitResult?,
    ret: Boolean,
): String {
    return "displayCounterfeitUI() >>> pid[$pid] uuid[$uuid] deviceName[${device.getDeviceName()}] result[$result] ret[$ret]"
}

/**
 * Returns the product config only when its signature validates. A missing config and a failed
 * validation both give null, which each caller treats as its not-configured case. The config is
 * re-serialized to JSON for validation, and the callback logs any message the helper passes back.
 */
private fun fetchValidConfig(pid: String): CounterfeitAuthConfig? {
    val config = ProductConfigHelper.getProductInfoFile(pid) ?: return null

    // The config is only trusted when its signature matches the embedded public key
    val isValid = CounterfeitHelper.isCounterfeitAuthConfigValid(
        JsonUtils.parseBeanToJson(config),
        "\n    -----BEGIN PUBLIC KEY-----\n    MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzO9+sCD31hO76KiZoXmh\n    445Avz5KP/ysWef3+ySiY3HKQkJRPZBbeodqWRcXNQ/2EonzMkpge0pNAYILK2Vl\n    Db4Pey8OdEuEVGWUHBOQIFwoM3/aJ3DgtyWbF1RMoQqaqr4c38Fk8qzAPcbT5D91\n    1ndqqsMVxUZZe70Z9bBNI2UzRYnPvRYMyyRJ1LiHd9Ks0c+VUZHXHCDWpT2bDQ6q\n    8lVpunQpPcXLrNwstfyYMzLuC60TUKr36xFuSYyLgkk4+Iq1jD/+cn3I0az7Esb0\n    Czx/qVwcrjJ8NcItQDK+zZXrGanzXZteP+a6VxZOrmXfN9xR5MScApWI0IRWMnav\n    XwIDAQAB\n    -----END PUBLIC KEY-----\n    ",
        { pid.logSignatureFailure(it) }
    )

    if (!isValid) {
        DebugLog2.warn(TAG) { pid.buildSignatureFailedLog() }
        return null
    }
    return config
}

private fun String.logSignatureFailure(it: String) {
    DebugLog2.warn(TAG) { this.buildValidationLog(it) }
}

private fun String.buildValidationLog(it: String): String {
    return "getValidCounterfeitConfig() >>> pid[$this] $it"
}

private fun String.buildSignatureFailedLog(): String {
    return "getValidCounterfeitConfig() >>> config signature validation failed for pid[$this]"
}

/**
 * A null unknownThreshold becomes -1, and any negative threshold gives false. A null cache also
 * gives false.
 */
private fun CounterfeitAuthDeviceConfig.isOverThreshold(
    cache: CounterfeitCache?,
): Boolean {
    val threshold = unknownThreshold ?: -1
    if (threshold < 0) return false

    val isOver = cache?.isOverThreshold(threshold) ?: false
    return isOver
}

/**
 * A null or blank minimum means no restriction, so this is true even for a null device version.
 * Otherwise Tools.isVersionAtLeast decides.
 */
fun isFirmwareAtLeast(devFwVer: String?, minFwVer: String?): Boolean {
    if (minFwVer.isNullOrBlank()) {
        return true
    }
    return Tools.isVersionAtLeast(devFwVer, minFwVer)
}
