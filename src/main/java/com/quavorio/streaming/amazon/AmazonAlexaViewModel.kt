/*
 * Exposes one device's Alexa sign-in checks, support check and logouts as suspend calls that each
 * switch to the worker dispatcher, so a caller on the main thread can await them. Every call turns
 * a null result from the device helpers into false.
 */
package com.quavorio.streaming.amazon

import androidx.lifecycle.ViewModel
import app.thread.AppDispatchers
import com.quavorio.connect.alexaCblLogoutWithTimeout
import com.quavorio.connect.alexaLwaLogoutWithTimeout
import com.quavorio.connect.getAlexaCblLoggedWithTimeout
import com.quavorio.connect.getAlexaLwaLoggedWithTimeout
import com.quavorio.connect.syncFeatureSupportDefault
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.withContext

class AmazonAlexaViewModel(
    private val device: CombinedDevice,
) : ViewModel() {
    companion object {}
    suspend fun checkLwaSupport(): Boolean = withContext(AppDispatchers.workerDispatcher) {
        // Use the cached feature support if present, otherwise query the device
        val featureSupport = device.getFeatureSupportInfo()?.featureSupport
            ?: device.syncFeatureSupportDefault("AmazonAlexaViewModel")
        // The result is false both when no feature support could be obtained and when the flag
        // itself is absent.
        featureSupport?.isLwaSupport ?: false
    }

    suspend fun lwaLogout(): Boolean = withContext(AppDispatchers.workerDispatcher) {
        // A null result counts as a failed logout.
        return@withContext device.alexaLwaLogoutWithTimeout("AmazonAlexaViewModel") ?: false
    }

    suspend fun cblLogout(): Boolean = withContext(AppDispatchers.workerDispatcher) {
        return@withContext device.alexaCblLogoutWithTimeout("AmazonAlexaViewModel") ?: false
    }

    suspend fun checkCblLogin(): Boolean = withContext(AppDispatchers.workerDispatcher) {
        // Unlike the other calls, this helper takes the device as an argument instead of being
        // called on it.
        return@withContext getAlexaCblLoggedWithTimeout(device, "AmazonAlexaViewModel") ?: false
    }

    suspend fun checkLwaLogin(): Boolean = withContext(AppDispatchers.workerDispatcher) {
        return@withContext device.getAlexaLwaLoggedWithTimeout("AmazonAlexaViewModel") ?: false
    }
}
