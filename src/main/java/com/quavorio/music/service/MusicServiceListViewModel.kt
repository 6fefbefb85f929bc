/*
 * Keeps the list of music-service entries for one device and turns a service on or off. Each start
 * of an observing lifecycle re-sorts the list, or builds it from the device item the first time.
 * setSourceUsable runs one toggle at a time on the main dispatcher. Turning a service off logs the
 * device out of that source within a six-second limit, and turning one on needs no device call. On
 * success, the item's open flag and the set of open keys are saved, and the list is re-emitted
 * either way.
 */
package com.quavorio.music.service

import app.account.AccountManager
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.login2.ActionCallback
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.discover.util.Tools.isJobActive
import com.quavorio.discover.util.Tools.safeResume
import com.quavorio.log.DebugLog
import com.galsaza.action.MusicSourcePrefs
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.local_music.MainItem
import app.thread.AppDispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class MusicServiceListViewModel(private val device: CombinedDevice) : ViewModel(),
    DefaultLifecycleObserver {

    private val _mainItems = MutableLiveData<List<MainItem>>()
    val mainItems: LiveData<List<MainItem>>
        get() = _mainItems

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        refreshMainItems()
    }

    /**
     * Sorting returns a new list, so the assignment notifies observers even when only an item's
     * bOpen changed in place.
     */
    private fun refreshMainItems() {
        // Re-sort the current list, or build it from the device if there is none yet.
        val mainItems = _mainItems.value?.sortedWith(MusicServiceProvider.getMainItemComparator())
            ?: MusicServiceProvider.buildMainItems(device.wiFiDevice?.deviceItem)
        // setValue needs the main thread. Both callers, onStart and the coroutine on the main
        // dispatcher, run there.
        _mainItems.value = mainItems
    }

    private fun saveOpenSourceKeys() {
        // A null or empty list saves an empty list of keys.
        val openSources = _mainItems.value?.filter { it.bOpen }?.map { it.Key }.orEmpty()
        MusicSourcePrefs.saveOpenMusicSources(ArrayList(openSources))
    }

    private suspend fun setDeviceSourceStatus(
        item: MainItem,
        bSelected: Boolean
    ): Boolean {

        // The bottom bar visibility follows the request before any check, even if the logout later
        // fails.
        ZentaliaApplication.instance.mediaBridge.setBottomBarVisible(bSelected)
        if (bSelected) return true

        val deviceItem = device.wiFiDevice?.deviceItem
        if (deviceItem == null) {
            DebugLog.error(TAG, "setDeviceSourceStatus() >>> [${device.uuid}] missing device item, maybe wifi offline already.")
            return false
        }

        val source = EnumMusicServiceSource.getSourceByKeyValue(item.Key)

        // Only keys that EnumMusicServiceSource maps to a non-blank source can be logged out.
        if (source.isNullOrBlank()) {
            DebugLog.error(TAG, "setDeviceSourceStatus() >>> unsupported source key[${item.Key}]")
            return false
        }

        DebugLog.info(TAG, "setDeviceSourceStatus() >>> trend to logout music service name[${item.Name}] key[${item.Key}] source[$source]")
        val bUpdateSuccessful = withContext(AppDispatchers.defaultDispatcher) {
            // 6.times(1000L) is 6000 ms. A null result from runWithTimeout is treated as false.
            Tools.runWithTimeout(timeoutMillis = 6.times(1000L)) {
                // Bridges the callback API to the coroutine: onSuccess resumes with true and
                // onError with false, both through safeResume.
                suspendCancellableCoroutine<Boolean> { continuation ->
                    AccountManager.logout(
                        deviceItem,
                        source,
                        object : ActionCallback {
                            override fun onSuccess() {
                                DebugLog.info(TAG, "DeviceLogoutCallback.onSuccess() >>> ")
                                continuation.safeResume(true)
                            }

                            override fun onError(e: Exception?) {
                                DebugLog.warn(TAG, "DeviceLogoutCallback.onError() >>> $e")
                                continuation.safeResume(false)
                            }
                        })
                }
            } ?: false
        }
        return bUpdateSuccessful
    }


    /**
     * While this job is active, further calls are dropped, so the toggle is not applied and no
     * refresh follows.
     */
    private var debounceJob: Job? = null
    fun setSourceUsable(context: Context?, mainItem: MainItem, enable: Boolean) {
        DebugLog.info(TAG, "setSourceUsable() >>> [${mainItem.Name}] -> [${enable}]")

        if (Tools.isJobActive(debounceJob)) {
            DebugLog.warn(TAG, "setSourceUsable() >>> debounce")
            return
        }

        debounceJob = viewModelScope.launch(AppDispatchers.mainDispatcher) {

            val updateSucceed = setDeviceSourceStatus(mainItem, enable)
            onSourceStatusReceived(mainItem, updateSucceed, enable)
        }
    }

    private fun onSourceStatusReceived(
        mainItem: MainItem,
        updateSucceed: Boolean,
        bSelected: Boolean
    ) {
        // On failure bOpen keeps its old value, so the refreshed list still shows the item's
        // previous state.
        if (updateSucceed) {
            mainItem.bOpen = bSelected
            MusicServiceProvider.saveOpenStatus(mainItem)
            saveOpenSourceKeys()
        }
        refreshMainItems()
    }

    companion object {
        private const val TAG = "MusicServiceListViewModel"
    }

}
