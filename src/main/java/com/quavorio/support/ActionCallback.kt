/*
 * Callback with two outcomes, success and failure, and neither one passes any arguments.
 */
package com.quavorio.support

interface ActionCallback {
    fun onSuccess()
    fun onFailure()
}
