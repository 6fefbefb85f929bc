/*
 * Holds the state of a device's "more" menu: menu support flags, favourite status, whether the
 * favourite status could be read, and whether the track is in my music. refreshStates resets
 * everything to defaults and picks a PlayMoreManager by track source and flag. It binds the
 * device, publishes the manager's flags at once, then logs in. On success it republishes the flags
 * and starts the favourite and subscription queries. Every asynchronous result is written back on
 * the main dispatcher through viewModelScope, and the UI reads it through the read-only LiveData
 * getters.
 */
package com.quavorio.music.more

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.ids.ResourceIds3

import app.thread.AppDispatchers

import com.quavorio.ToastUtils2
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog

import kotlinx.coroutines.launch

import playmore.PlayMoreCallback
import playmore.PlayMoreManager
import playmore.PlayMoreManagerFactory

/**
 * These three values are fixed for the ViewModel's life; refreshStates uses them to choose and
 * bind the manager.
 */
class MoreViewModel(
    private val device: CombinedDevice,
    private val trackSource: String?,
    private val isAlexaOrPandora: Boolean
) : ViewModel() {

    /**
     * Stays null until a manager supplies flags, and refreshStates sets it back to null each time.
     */
    private val _supportFlags = MutableLiveData<BooleanArray?>()
    private val _favourite = MutableLiveData<Boolean>()
    /**
     * Becomes true only after a favourite query succeeds, so a false favourite can be told apart
     * from one that could not be read.
     */
    private val _ableFavourite = MutableLiveData<Boolean>()
    private val _myMusic = MutableLiveData<Boolean>()

    /**
     * Uses setValue, which LiveData allows only on the main thread, so callers must be on the main
     * thread.
     */
    private fun resetStates() {
        _supportFlags.value = null
        _favourite.value = false
        _ableFavourite.value = false
        _myMusic.value = false
    }

    /**
     * An extension on the manager, so it can be called on the resolved manager while still writing
     * this ViewModel's fields.
     */
    private fun PlayMoreManager.updateFavourite() {
        DebugLog.debug(
            TAG,
            "updateFavourite() >>> device[${device.uuid}]"
        )
        queryFavorite(object : PlayMoreCallback {
            override fun onResult(status: Boolean) {
                DebugLog.debug(
                    TAG,
                    "updateFavourite() >>> onSuccess() >>> device[${device.uuid}] isFavourite[${status}]"
                )
                // The callback thread is not guaranteed, so this hops to the main dispatcher for
                // setValue. Because it runs in viewModelScope, a result that arrives after the
                // ViewModel is cleared is dropped.
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    _favourite.value = status
                    _ableFavourite.value = true
                }
            }

            override fun onError(e: Throwable) {
                DebugLog.error(
                    TAG,
                    "updateFavourite() >>> onFail() >>> device[${device.uuid}] disable isFavourite and ableFavourite. $e"
                )
                // On failure both values go to false, so favourite shows as unavailable rather
                // than merely unset.
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    _favourite.value = false
                    _ableFavourite.value = false
                }
            }
        })

    }

    /**
     * Unlike the favourite query there is no availability flag, so a failure looks the same as
     * "not subscribed".
     */
    private fun PlayMoreManager.updateMyMusicStatus() {
        DebugLog.debug(
            TAG,
            "updateMyMusicStatus() >>> device[${device.uuid}]"
        )
        isSubscribed(object : PlayMoreCallback {
            override fun onResult(status: Boolean) {
                DebugLog.debug(
                    TAG,
                    "updateMyMusicStatus() >>> onSuccess() >>> device[${device.uuid}] isAddedMyMusic[${status}]"
                )
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    _myMusic.value = status
                }
            }

            override fun onError(e: Throwable) {
                DebugLog.error(
                    TAG,
                    "updateMyMusicStatus() >>> onFail() >>> device[${device.uuid}] disable isAddedMyMusic. $e"
                )
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    _myMusic.value = false
                }
            }
        })
    }

    val favourite: LiveData<Boolean>
        get() = _favourite

    /**
     * Runs synchronously on the caller's thread up to the login call, so it must be called from
     * the main thread. Each call resolves a new manager.
     */
    fun refreshStates() {
        DebugLog.debug(
            TAG,
            "refreshStates() >>> device[${device.uuid}] track[${trackSource}] isAlexaOrPandora[${isAlexaOrPandora}]"
        )
        resetStates()
        val manager = PlayMoreManagerFactory.resolveManager(trackSource, isAlexaOrPandora)
        // When wiFiDevice is null, null is passed on to the manager unchanged.
        manager.setDevice(device.wiFiDevice?.deviceItem)
        /*
        initially populate menu support flags
         */
        val zs = manager.menuFlags
        DebugLog.debug(
            TAG,
            "refreshStates() >>> init support flags: ${zs?.let { Tools.booleanArrayToString(it) }}"
        )
        // Published before login so the menu has flags straight away, even if login later fails.
        _supportFlags.value = zs
        /*
        fetch user info first
        onSuccess ==> continue to sync states of favorite and added my music
        onFail ==> keep default states
         */
        DebugLog.debug(
            TAG,
            "refreshStates() >>> start to fetch UserInfo. device[${device.uuid}]"
        )
        manager.login(object : PlayMoreCallback {
            override fun onResult(status: Boolean) {
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    DebugLog.debug(
                        TAG,
                        "refreshStates() >>> onSuccess() >>> device[${device.uuid}] status[${status}]"
                    )
                    // Flags are read again because the manager may report different ones after
                    // login.
                    _supportFlags.value = manager.menuFlags
                    DebugLog.debug(
                        TAG,
                        "refreshStates() >>> onSuccess() >>> update support flags: ${_supportFlags.value?.let { Tools.booleanArrayToString(it) }}"
                    )
                    // Both queries start together and finish independently, so favourite and
                    // myMusic can update in either order.
                    manager.updateFavourite()
                    manager.updateMyMusicStatus()
                }
            }

            override fun onError(e: Throwable) {
                DebugLog.error(
                    TAG,
                    "refreshStates() >>> onFail() >>> device[${device.uuid}] ${e}"
                )
                viewModelScope.launch(AppDispatchers.mainDispatcher) {
                    // On login failure the reset defaults and the flags from before login remain
                    // in place.
                    ToastUtils2.showError(textRes = ResourceIds3.fetchUserInfoFailed)
                }
            }
        })
    }

    val ableFavourite: LiveData<Boolean>
        get() = _ableFavourite
    val supportFlags: LiveData<BooleanArray?>
        get() = _supportFlags
    val myMusic: LiveData<Boolean>
        get() = _myMusic

    companion object {
        const val TAG = "MoreDialogViewModel"
    }

}
