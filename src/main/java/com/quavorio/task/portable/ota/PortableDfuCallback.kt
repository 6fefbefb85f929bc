/*
 * Reports update errors and, by suspending, returns a Boolean network confirmation.
 */
package com.quavorio.task.portable.ota

interface PortableDfuCallback {
    fun onError(exception: Exception)
    suspend fun awaitNetworkConfirm(): Boolean
}
