/*
 * Decides whether a newer firmware is available for a device by reading its product OTA config,
 * refreshing that config up to ten times a second apart if it is not yet present. The firmware is
 * returned only if the device meets any minimum required version and the remote version is newer
 * than the device's. Every failure path logs and returns null, and the timeout wrapper bounds the
 * whole wait.
 */
package com.quavorio.ota

import app.productconfig.ProductConfigHelper
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.ralteto.one.configuration.model.Firmware
import com.galsaza.app.debug.DebugPreferences
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.coroutineContext

object PartyOtaChecker {

    /**
     * 检查OTA更新
     *
     * @return 如果有可用项，则返回固件数据，
     * 否则返回null
     */
    suspend fun hasUpdate(params: PartyOtaCheckerParams): Firmware? {
        var oTaConfig = ProductConfigHelper.getOtaConfig(params.pid)
        var count = 0
        // Each pass asks for a refresh, waits one second and reads again. For example, if the
        // config appears after the third refresh, the loop ends with count 3 after about three
        // seconds. It also stops when the coroutine is no longer active.
        while (coroutineContext.isActive && oTaConfig == null && count < 10) {
            ProductConfigHelper.updateProductConfig(params.pid)
            delay(1000)
            oTaConfig = ProductConfigHelper.getOtaConfig(params.pid)
            count++
        }
        // A missing config and a config without firmware both end here with null.
        val firmware = oTaConfig?.firmware
        if (firmware == null) {
            DebugLog.warn("PartyOtaChecker", "check ota failed, remote firmware is null")
            return null
        }

        // Any exception from the version comparisons is treated as "no update" rather than passed
        // to the caller.
        try {
            val meetMinVersionRequirement = meetsMinVersion(params, firmware)
            if (!meetMinVersionRequirement) {
                DebugLog.warn(
                    "PartyOtaChecker",
                    "check ota failed, meetMinVersionRequirement false; " +
                            "deviceFirmwareVersion = ${params.deviceFirmwareVer} , " +
                            "minFirmwareVersion = ${firmware.minFirmwareVersion}"
                )
                return null
            }
            val versionCompare = isNewerVersion(params, firmware)
            if (!versionCompare) {
                DebugLog.warn(
                    "PartyOtaChecker",
                    "check ota failed, versionCompare false; " +
                            "deviceFirmwareVersion = ${params.deviceFirmwareVer} , " +
                            "remoteFirmwareVersion = ${firmware.firmwareVersion}"
                )
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.error("PartyOtaChecker", "ota check failed, $e")
            return null
        }
        return firmware
    }

    suspend fun hasUpdateWithTimeout(params: PartyOtaCheckerParams, timeout: Long): Firmware? {
        // The timeout is in milliseconds. When it expires, withTimeout throws
        // TimeoutCancellationException instead of returning null.
        return withTimeout(timeout) {
            hasUpdate(params)
        }
    }

    private fun meetsMinVersion(config: PartyOtaCheckerParams, firmware: Firmware): Boolean {
        // A debug switch bypasses the minimum version check
        if (DebugPreferences.isBravonixAssistantEnabled) {
            return true
        }
        // A null or blank minimum means there is no requirement. False is returned only when a
        // minimum is set and Tools.isVersionAtLeast rejects the device version.
        if (
            !firmware.minFirmwareVersion.isNullOrBlank() &&
            !Tools.isVersionAtLeast(config.deviceFirmwareVer, firmware.minFirmwareVersion)
        ) {
            return false
        }
        return true
    }

    /**
     * Argument order matters: the remote version is passed first and the device version second.
     */
    private fun isNewerVersion(config: PartyOtaCheckerParams, firmware: Firmware) =
        Tools.isVersionNewer(firmware.firmwareVersion, config.deviceFirmwareVer)
}
