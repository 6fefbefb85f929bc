/*
 * Single-method callback, writable as a lambda; LifecycleBoundDialog passes true from confirm and
 * false from onCancel.
 */
package com.quavorio.oobe.wifi

fun interface ResultCallback {
    fun onResult(quit: Boolean)
}
