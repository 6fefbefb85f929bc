/*
 * Callback with one no-argument method, onAction, which can be written as a lambda.
 */
package com.quavorio.calibration

fun interface ActionCallback{
    fun onAction()
}
