/*
 * Confirm and cancel callbacks; both default to doing nothing.
 */
package com.quavorio.calibration

interface CalibrationActionListener {
    fun onConfirm() {

    }

    fun onCancel() {

    }
}
