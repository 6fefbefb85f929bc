/*
 * Holds a device-info parse exception and builds its log message only when invoked, combining the
 * V5FirmwareVersion class with the full stack trace.
 */
package com.quavorio.task.v5Portable

import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion

internal class ParseFeatureErrorMessage(
    private val e: Exception
) : () -> String {

    override fun invoke(): String {
        return "parse device info feature data exception ${V5FirmwareVersion::class},${e.stackTraceToString()}"
    }
}
