/*
 * Runs the device's permission status query and Google logout request on the worker dispatcher and
 * returns plain booleans. Either call returning null is treated as false.
 */
package com.quavorio.va

import androidx.lifecycle.ViewModel
import com.quavorio.connect.getC4aPermissionStatusWithTimeout
import com.quavorio.connect.requestGoogleLogoutWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import kotlinx.coroutines.withContext
import app.thread.AppDispatchers

class VAGoogleViewModel(private val device: CombinedDevice) : ViewModel() {
    /**
     * withContext switches back when done, so the caller reads the boolean on its own dispatcher.
     */
    suspend fun checkGoogleCastEnable(): Boolean = withContext(AppDispatchers.workerDispatcher) {
        device.getC4aPermissionStatusWithTimeout(TAG) ?: false
    }

    suspend fun googleLogoutWithTimeout(): Boolean = withContext(AppDispatchers.workerDispatcher) {
        device.requestGoogleLogoutWithTimeout(TAG) ?: false
    }

    //region private params.
    companion object {
        private const val TAG: String = "VAGoogleViewModel"
    }
    //endregion
}
