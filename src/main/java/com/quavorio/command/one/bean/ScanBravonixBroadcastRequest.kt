/*
 * Builds the Gson request that starts or stops a broadcast scan, coding the action as an integer
 * and carrying the scan window length.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class ScanBravonixBroadcastRequest(
    @SerializedName("action") val action: Int,
    @SerializedName("scan_window") val scanWindow: Long,
) {
    /**
     * True only for action 1, so a stop request (2) or any other value gives false.
     */
    fun isStartScanRequest() = action == ACTION_START_SCAN

    companion object {
        private const val ACTION_START_SCAN = 1
        private const val ACTION_STOP_SCAN = 2
        /**
         * The start builder sends this 60 when no window is passed.
         */
        private const val DEFAULT_SCAN_WINDOW_SECOND = 60L

        fun buildStartScanRequest(scanWindow: Long = DEFAULT_SCAN_WINDOW_SECOND) =
            ScanBravonixBroadcastRequest(
                action = ACTION_START_SCAN,
                scanWindow = scanWindow,
            )

        fun buildStopScanRequest(scanWindow: Long = DEFAULT_SCAN_WINDOW_SECOND) =
            ScanBravonixBroadcastRequest(
                action = ACTION_STOP_SCAN,
                scanWindow = 0,
            )
    }
}
