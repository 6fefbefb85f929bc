/*
 * Callback with one method, onRestart, which can be written as a lambda.
 */
package com.quavorio.calibration

fun interface RetryAction {
    fun onRestart()
}
