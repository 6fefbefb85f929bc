/*
 * Asks PartyOtaChecker whether firmware newer than the given target version exists for the product
 * ID, and returns that firmware or null; fetchLastFirmware wraps the call in a 15-second timeout.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.ralteto.one.configuration.model.Firmware

suspend fun checkFirmwareRet(pid: String, targetFirmwareVersion: String): Firmware? =
    PartyOtaChecker.hasUpdate(PartyOtaCheckerParams(pid, targetFirmwareVersion))
