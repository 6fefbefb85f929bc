/*
 * Keeps an in-memory map from device pid to version string and pulls a version out of text shaped
 * like name(1.2.3). A caller can parse a message with parseVersion2, store the result with
 * putVersion2, read it back with getVersion and drop it with removeVersion2. Null or blank pids
 * and versions are ignored by every method.
 */
package com.quavorio.webview

import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2

object HybridVersionCache {

    /**
     * Keyed by pid, so a later putVersion2 for the same pid replaces the earlier version.
     */
    private val versionMap = mutableMapOf<String, String>()

    fun putVersion2(devicePid: String?, version: String?) {
        // Skipping blank values means getVersion returns null, not a blank string, for such a pid.
        if (devicePid.isNullOrBlank() || version.isNullOrBlank()) return
        versionMap[devicePid] = version
        DebugLog.debug("HybridVersionCache", "putVersion() >>> pid[$devicePid] version[$version]")
    }

    fun getVersion(devicePid: String?): String? {
        if (devicePid.isNullOrBlank()) return null
        return versionMap[devicePid]
    }

    fun parseVersion2(message: String?): String? {
        val version = if (!message.isNullOrBlank()) {
            // Takes the first match: word characters followed by digits and dots in parentheses,
            // so "fw(2.1.0) beta" gives group 1 "fw" and group 2 "2.1.0", while "fw 2.1.0" gives
            // null.
            val matchResult = versionRegex.find(message)
            if (matchResult != null) {
                val versionStr = matchResult.groupValues.getOrNull(2)
                if (!versionStr.isNullOrBlank()) {
                    versionStr
                } else {
                    null
                }
            } else {
                null
            }
        } else {
            null
        }
        // Logs only when there was text to parse, including when no version was found in it.
        if (!message.isNullOrBlank()) {
            DebugLog2.debug("HybridVersionCache") {
                "parseVersion() >>> message[$message] parsed version[$version]"
            }
        }
        return version
    }

    fun removeVersion2(devicePid: String?) {
        if (devicePid.isNullOrBlank()) return
        // Logs only when an entry for the pid actually existed.
        if (versionMap.remove(devicePid) != null) {
            DebugLog.debug("HybridVersionCache", "removeVersion() >>> pid[$devicePid]")
        }
    }

    // region private
    private val versionRegex = "(\\w+)\\(([\\d.]+)\\)".toRegex()
    // endregion
}
