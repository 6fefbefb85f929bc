/*
 * Two-outcome listener; ActionDialog calls one of its methods before dismissing itself.
 */
package com.quavorio.calibration

interface ConfirmCallback {
    fun onConfirm()
    fun onDecline()
}
