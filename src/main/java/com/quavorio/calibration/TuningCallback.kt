/*
 * Retry-or-cancel listener that CalibrationSODActivity gives to its swap confirm dialog.
 */
package com.quavorio.calibration

interface TuningCallback {
    fun onRetry()
    fun onCancel()
}
