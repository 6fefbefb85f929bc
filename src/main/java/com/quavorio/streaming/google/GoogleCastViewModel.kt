/*
 * Reads and writes a device's Google Cast opt-in and checks whether Cast is enabled, all against
 * one CombinedDevice. Setting and checking are suspend calls that switch to the worker dispatcher
 * and hand their result straight back to the caller. Syncing is fire-and-forget from
 * viewModelScope: it prefers the device's cached opt-in info, falls back to a timed remote query,
 * and publishes the outcome through castOpt.
 */
package com.quavorio.streaming.google

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.thread.AppDispatchers

import com.quavorio.command.one.bean.ChromeCastOpt
import com.quavorio.connect.getChromeCastOptInWithTimeout
import com.quavorio.connect.setChromeCastOptInWithTimeout
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.googleCastEnabledFromRemote
import com.quavorio.isGoogleCastEnabled
import com.quavorio.log.DebugLog

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel for Google Cast operations
 * Handles Google Cast-related business logic and UI state
 */
class GoogleCastViewModel(
    private val device: CombinedDevice
) : ViewModel() {
    
    /**
     * Only syncCrashReportsStatus writes this; because its local opt is nullable, observers of
     * castOpt may receive null.
     */
    private val _castOpt = MutableLiveData<ChromeCastOpt>()
    val castOpt: LiveData<ChromeCastOpt> = _castOpt
    
    
    /**
     * Set crash reports status for Google Cast
     */
    suspend fun setCrashReportsStatus(on: Boolean): Boolean? {
        return withContext(AppDispatchers.workerDispatcher) {
            DebugLog.debug(TAG, "setCrashReportsStatus() >>> $on")
            // Maps true to ON and false to OFF, and returns the timed remote write's nullable
            // result unchanged.
            device.setChromeCastOptInWithTimeout(TAG, if (on) ChromeCastOpt.ON else ChromeCastOpt.OFF)
        }
    }
    
    /**
     * Sync crash reports status from device
     */
    fun syncCrashReportsStatus() {
        viewModelScope.launch(AppDispatchers.mainDispatcher) {
            var opt: ChromeCastOpt? = null
            // Cached info is read first on the main dispatcher; the elvis branch instead queries
            // the device remotely on the worker dispatcher.
            device.getChromeCastOptInInfo()?.let {
                opt = it.chromeCastOptIn
                DebugLog.debug(TAG, "syncCrashReportsStatus() >>> $opt from device cache")
            }
            ?: run {
                opt = withContext(AppDispatchers.workerDispatcher) {
                    device.getChromeCastOptInWithTimeout(TAG).also {
                        DebugLog.debug(TAG, "syncCrashReportsStatus() >>> $it from remote")
                    }
                }
            }
            _castOpt.postValue(opt)
        }
    }
    
    /**
     * Check if Google Cast is enabled
     */
    suspend fun checkGoogleCastEnable(): Boolean {
        return withContext(AppDispatchers.workerDispatcher) {
            // A cached true returns at once; a cached false or null both fall through to the
            // remote check, so only a positive cache value avoids the remote call.
            when {
                device.isGoogleCastEnabled == true -> {
                    DebugLog.debug(TAG, "checkGoogleCastEnable() >>> enabled by cache")
                    true
                }
                else -> {
                    DebugLog.debug(TAG, "checkGoogleCastEnable() >>> check from remote")
                    device.googleCastEnabledFromRemote(TAG)
                }
            }
        }
    }
    
    companion object {
        private const val TAG = "GoogleCastViewModel"
    }
}
