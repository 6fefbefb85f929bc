/*
 * Single-method callback, writable as a lambda, that OobeListenerDialog calls from confirm before
 * dismissing.
 */
package com.quavorio.oobe.wifi

fun interface DismissListener {
    fun onDismiss()
}
