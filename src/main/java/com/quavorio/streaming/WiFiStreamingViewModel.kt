/*
 * Exposes two observable flags for one device: whether casting is enabled and whether Alexa is
 * logged in. Both start from values read synchronously from the device when the ViewModel is
 * built. The caller refreshes them by calling the two asyncUpdate methods, which query the device
 * on the worker dispatcher and post the results. A query that returns null leaves the previous
 * value unchanged.
 */
package com.quavorio.streaming

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.thread.AppDispatchers
import com.quavorio.command.one.bean.FeatureSupport
import com.quavorio.connect.getAlexaCblLoggedWithTimeout
import com.quavorio.connect.getAlexaLwaLoggedWithTimeout
import com.quavorio.connect.getC4aPermissionStatusWithTimeout
import com.quavorio.connect.syncFeatureSupportDefault
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.supportsAmazonAlexaVa
import com.quavorio.isAlexaPlusSupported
import com.quavorio.log.DebugLog
import com.quavorio.va.VAAlexaIncludeHelper
import kotlinx.coroutines.launch

class WiFiStreamingViewModel(private val device: CombinedDevice) : ViewModel() {
    companion object {
        private const val TAG = "WiFiStreamingViewModel"
    }

    /**
     * Initial value comes from isAcModeEnabled; after that it changes only through
     * asyncUpdateGoogleCastStatus.
     */
    private val _castStatus: MutableLiveData<Boolean> = MutableLiveData(device.isAcModeEnabled())
    val castStatus: LiveData<Boolean> get() = _castStatus

    private val _alexaStatus: MutableLiveData<Boolean> =
        MutableLiveData(device.isAlexaLogged(device.supportsAmazonAlexaVa()))
    val alexaStatus: LiveData<Boolean> get() = _alexaStatus

    fun asyncUpdateGoogleCastStatus() {
        // Launched in viewModelScope, so the query is cancelled when the ViewModel is cleared.
        viewModelScope.launch(AppDispatchers.workerDispatcher) {
            val status: Boolean? = device.getC4aPermissionStatusWithTimeout(TAG)
            DebugLog.debug(TAG, "asyncUpdateGoogleCastStatus() >>> c4a status[$status]")
            // A null status is dropped, so observers keep the last known value.
            if (status != null) {
                // postValue is used because this runs on the worker dispatcher, and LiveData's
                // setValue may only be called on the main thread.
                _castStatus.postValue(status)
            }
        }
    }

    fun asyncUpdateAlexaStatus() {
        viewModelScope.launch(AppDispatchers.workerDispatcher) {
            // Uses the device's own feature support first and falls back to
            // syncFeatureSupportDefault; if both are null, the method returns and alexaStatus is
            // left as it was.
            val featSupport: FeatureSupport = device
                .getFeatureSupportInfo()
                ?.featureSupport
                ?: device.syncFeatureSupportDefault(TAG)
                ?: run {
                    DebugLog.warn(TAG, "asyncUpdateAlexaStatus() >>> fail to get feat. support")
                    return@launch
                }
            DebugLog.debug(TAG, "asyncUpdateAlexaStatus() >>> lwa support[${featSupport.isLwaSupport}]")
            // The Alexa+ check takes precedence over the LWA flag. For example, Alexa+ support
            // with isLwaSupport true uses isLogin, whose non-null result is always posted.
            if (device.isAlexaPlusSupported()) {
                val status: Boolean = VAAlexaIncludeHelper.isLogin(device)
                DebugLog.debug(TAG, "asyncUpdateAlexaStatus() >>> alexa+ status[$status]")
                _alexaStatus.postValue(status)
            } else {
                if (featSupport.isLwaSupport) {
                    val status: Boolean? = device.getAlexaLwaLoggedWithTimeout(TAG)
                    DebugLog.debug(TAG, "asyncUpdateAlexaStatus() >>> lwa status[$status]")
                    if (status != null) {
                        _alexaStatus.postValue(status)
                    }
                } else {
                    // The CBL query is used only when the device supports neither Alexa+ nor LWA.
                    val status: Boolean? = getAlexaCblLoggedWithTimeout(device, TAG)
                    DebugLog.debug(TAG, "asyncUpdateAlexaStatus() >>> cbl status[$status]")
                    if (status != null) {
                        _alexaStatus.postValue(status)
                    }
                }
            }
        }
    }
}
