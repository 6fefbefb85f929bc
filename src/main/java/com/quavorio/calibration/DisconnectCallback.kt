/*
 * Retry-or-cancel listener that CalibrationSODActivity gives to its disconnect dialog.
 */
package com.quavorio.calibration

interface DisconnectCallback {
    fun onRetry()
    fun onCancel()
}
