/*
 * Asks the party OTA checker about updates for the pid and target firmware version, returning the
 * Firmware it reports or null.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.ralteto.one.configuration.model.Firmware

suspend fun fetchLastFirmwareCheckRet(pid: String, targetFirmwareVersion: String): Firmware? {
    return PartyOtaChecker.hasUpdate(PartyOtaCheckerParams(pid, targetFirmwareVersion))
}
