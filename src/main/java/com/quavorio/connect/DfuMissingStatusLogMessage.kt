/*
 * Supplies fixed log text as a lazy () -> String message provider.
 */
package com.quavorio.connect

internal object DfuMissingStatusLogMessage : () -> String {
    override fun invoke(): String {
        return "syncSetDfuData.onCommandReceived() >>> missing dfu status in received cmd"
    }
}
