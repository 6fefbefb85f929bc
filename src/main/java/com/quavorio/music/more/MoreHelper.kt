/*
 * Provides the actions behind a track's "more" options: favourite, my music, radio, playlist,
 * album and artist, plus queue actions on a networked device. Track actions pick a manager from
 * PlayMoreManagerFactory using the track source and the isAlexaOrPandora flag. Device actions look
 * up a provider in DlnaProviderPool by the device's Wi-Fi uuid. Suspend methods turn callback APIs
 * into return values by suspending inside Tools.awaitWithTimeout and resuming through
 * Tools.safeResume. A null result from the wait becomes false or null for the caller.
 */
package com.quavorio.music.more

import android.app.Activity
import app.upnp.AlarmService
import app.upnp.DlnaProviderPool
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.source.SourceCurrentQueueItem
import kotlinx.coroutines.suspendCancellableCoroutine
import playmore.PlayMoreCallback
import playmore.PlayMoreManagerFactory

/**
 * Holds no state of its own; logTag only labels DebugLog output so each caller's messages stay
 * under its own tag.
 */
object MoreHelper {
    /**
     * Suspends until addFavorite reports back or the 10-second limit passes, then returns true
     * only when onResult arrived.
     */
    suspend fun addToFavourite(logTag: String, trackSource: String, isAlexaOrPandora: Boolean): Boolean {
        DebugLog.debug(logTag, "addToFavourite() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]")
        // The manager is resolved again on every call, so a different trackSource or flag can
        // select a different manager each time.
        val manager = PlayMoreManagerFactory.resolveManager(trackSource, isAlexaOrPandora)
        val result = Tools.awaitWithTimeout(timeoutMs = 10_000) {
            suspendCancellableCoroutine { cont ->
                manager.addFavorite(object : PlayMoreCallback {
                    override fun onResult(status: Boolean) {
                        DebugLog.debug(
                            logTag,
                            "addToFavourite.onSuccess() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]"
                        )
                        // The status argument is not read, so any onResult call is reported as
                        // true.
                        Tools.safeResume(cont, true)
                    }

                    override fun onError(error: Throwable?) {
                        DebugLog.error(
                            logTag,
                            "addToFavourite.onFail() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora] $error"
                        )
                        // The error is only logged; the caller just sees false.
                        Tools.safeResume(cont, false)
                    }
                })
            }
        }
        // The elvis fallback means callers always get a plain Boolean, with null treated as
        // failure.
        return result ?: false
    }

    /**
     * Follows the addToFavourite pattern but calls addToPlaylist on the manager, with the same
     * 10-second limit and true/false mapping.
     */
    suspend fun addToMyMusic(logTag: String, trackSource: String, isAlexaOrPandora: Boolean): Boolean {
        DebugLog.debug(logTag, "addToMyMusic() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]")
        val manager = PlayMoreManagerFactory.resolveManager(trackSource, isAlexaOrPandora)
        val result = Tools.awaitWithTimeout(timeoutMs = 10_000) {
            suspendCancellableCoroutine { cont ->
                manager.addToPlaylist(object : PlayMoreCallback {
                    // As with favourites, status is ignored here and onResult always yields true.
                    override fun onResult(status: Boolean) {
                        DebugLog.debug(
                            logTag,
                            "addToMyMusic.onSuccess() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]"
                        )
                        Tools.safeResume(cont, true)
                    }

                    override fun onError(error: Throwable?) {
                        DebugLog.error(
                            logTag,
                            "addToMyMusic.onFail() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora] e:$error"
                        )
                        Tools.safeResume(cont, false)
                    }
                })
            }
        }
        return result ?: false
    }

    /**
     * Runs without suspending and returns nothing; trackSource may be null here and goes straight
     * to the factory, and the manager uses the activity to show its add-to-playlist screen.
     */
    fun addToPlaylist(logTag: String, activity: Activity, trackSource: String?, isAlexaOrPandora: Boolean) {
        DebugLog.debug(logTag, "addToPlaylist() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]")
        val manager = PlayMoreManagerFactory.resolveManager(trackSource, isAlexaOrPandora)
        manager.showAddToPlaylist(activity)
    }

    /**
     * Returns true as soon as setQueueValue is called, which does not confirm that playback
     * started. For example, idx 3 becomes setQueueValue("CurrentQueue", 3).
     */
    fun playQueueByIndex(logTag: String, device: CombinedDevice, idx: Int): Boolean {
        // The lookup key is wiFiDevice.deviceItem.uuid, while the error log prints device.uuid, so
        // the two may differ in logs.
        device.wiFiDevice?.deviceItem?.uuid?.let {
            val provider = DlnaProviderPool.getInstance().getProvider(it)
            if (provider != null) {
                provider.setQueueValue("CurrentQueue", idx)
                return true
            }
        }
        // Reached when any link in the uuid chain is null or the pool has no provider for that
        // uuid.
        DebugLog.error(logTag, "playQueueByIndex() >>> cannot get provider by device[${device.uuid}]")
        return false
    }

    /**
     * Calls playStation on the manager and uses the same 10-second limit and true/false mapping as
     * the favourite actions.
     */
    suspend fun playTrackRadio(logTag: String, trackSource: String, isAlexaOrPandora: Boolean): Boolean {
        DebugLog.debug(logTag, "playTrackRadio() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]")
        val manager = PlayMoreManagerFactory.resolveManager(trackSource, isAlexaOrPandora)
        val result = Tools.awaitWithTimeout(timeoutMs = 10_000) {
            suspendCancellableCoroutine { cont ->
                manager.playStation(object : PlayMoreCallback {
                    override fun onResult(status: Boolean) {
                        DebugLog.debug(
                            logTag,
                            "playTrackRadio.onSuccess() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]"
                        )
                        Tools.safeResume(cont, true)
                    }

                    override fun onError(error: Throwable?) {
                        DebugLog.error(
                            logTag,
                            "playTrackRadio.onFail() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora] " +
                                "e:$error"
                        )
                        Tools.safeResume(cont, false)
                    }
                })
            }
        }
        return result ?: false
    }

    /**
     * Mirrors addToFavourite but calls removeFavorite; the result again says only whether onResult
     * or onError fired first.
     */
    suspend fun removeFromFavourite(logTag: String, trackSource: String, isAlexaOrPandora: Boolean): Boolean {
        DebugLog.debug(logTag, "removeFromFavourite() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]")
        val manager = PlayMoreManagerFactory.resolveManager(trackSource, isAlexaOrPandora)
        val result = Tools.awaitWithTimeout(timeoutMs = 10_000) {
            suspendCancellableCoroutine { cont ->
                manager.removeFavorite(object : PlayMoreCallback {
                    override fun onResult(status: Boolean) {
                        DebugLog.debug(
                            logTag,
                            "removeFromFavourite.onSuccess() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]"
                        )
                        Tools.safeResume(cont, true)
                    }

                    override fun onError(error: Throwable?) {
                        DebugLog.error(
                            logTag,
                            "removeFromFavourite.onFail() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora] " +
                                "e:$error"
                        )
                        Tools.safeResume(cont, false)
                    }
                })
            }
        }
        return result ?: false
    }

    /**
     * Mirrors addToMyMusic but calls removeFromPlaylist on the manager.
     */
    suspend fun removeFromMyMusic(logTag: String, trackSource: String, isAlexaOrPandora: Boolean): Boolean {
        DebugLog.debug(logTag, "removeFromMyMusic() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]")
        val manager = PlayMoreManagerFactory.resolveManager(trackSource, isAlexaOrPandora)
        val result = Tools.awaitWithTimeout(timeoutMs = 10_000) {
            suspendCancellableCoroutine { cont ->
                manager.removeFromPlaylist(object : PlayMoreCallback {
                    override fun onResult(status: Boolean) {
                        DebugLog.debug(
                            logTag,
                            "removeFromMyMusic.onSuccess() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]"
                        )
                        Tools.safeResume(cont, true)
                    }

                    override fun onError(error: Throwable?) {
                        DebugLog.error(
                            logTag,
                            "removeFromMyMusic.onFail() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora] " +
                                "e:$error"
                        )
                        Tools.safeResume(cont, false)
                    }
                })
            }
        }
        return result ?: false
    }

    /**
     * Waits up to 30 seconds. The result is null when there is no provider, the callback fails,
     * the item or its tracksList is null, or awaitWithTimeout gives null. An empty tracksList
     * gives an empty list, not null.
     */
    suspend fun requestQueueItems(logTag: String, device: CombinedDevice): List<QueueItem>? {
        device.wiFiDevice?.deviceItem?.uuid?.let {
            val provider = DlnaProviderPool.getInstance().getProvider(it)
            if (provider != null) {
                return Tools.awaitWithTimeout(timeoutMs = 30_000) {
                    suspendCancellableCoroutine { cont ->
                        ZentaliaApplication.instance.setServiceProvider(provider)
                        DebugLog.debug(
                            logTag,
                            "requestQueueItems() >>> start to fetch queue. device[${device.uuid}]"
                        )
                        provider.setErrorCallback(object : AlarmService.PlaylistErrorCallback {
                            override fun onFailure(error: Throwable?) {
                                DebugLog.error(
                                    logTag,
                                    "requestQueueItems.onFailure() >>> device[${device.uuid}]. e:$error"
                                )
                                // A failure resumes with null, so the caller cannot tell it apart
                                // from a timeout or a missing provider.
                                Tools.safeResume(cont, null)
                            }

                            override fun onSuccess(item: SourceCurrentQueueItem?) {
                                val tracks = item?.tracksList
                                // Each track becomes its own QueueItem in order, so the list has
                                // exactly tracks.size entries.
                                val queueItems = if (item != null && tracks != null) {
                                    ArrayList<QueueItem>().also { list ->
                                        for (trackItem in tracks) {
                                            list.add(QueueItem(trackItem))
                                        }
                                    }
                                } else null
                                DebugLog.debug(
                                    logTag,
                                    "requestQueueItems.onSuccess() >>> tracks.size[${queueItems?.size}]"
                                )
                                // queueItems may be null here when the item or its tracks were
                                // absent.
                                Tools.safeResume(cont, queueItems)
                            }
                        })
                    }
                }
            }
        }
        // Logs only the no-provider case; failures inside the callback were already logged above.
        DebugLog.error(logTag, "requestQueueItems() >>> cannot get provider by device[${device.uuid}]")
        return null
    }

    /**
     * Like addToPlaylist, this runs without suspending, accepts a null trackSource and leaves the
     * album screen to the resolved manager.
     */
    fun viewAlbum(logTag: String, activity: Activity, trackSource: String?, isAlexaOrPandora: Boolean) {
        DebugLog.debug(logTag, "viewAlbum() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]")
        val manager = PlayMoreManagerFactory.resolveManager(trackSource, isAlexaOrPandora)
        manager.showAlbumDetail(activity)
    }

    /**
     * Same flow as viewAlbum, but the manager shows the artist detail screen instead.
     */
    fun viewArtist(logTag: String, activity: Activity, trackSource: String?, isAlexaOrPandora: Boolean) {
        DebugLog.debug(logTag, "viewArtist() >>> track[$trackSource] isAlexaOrPandora[$isAlexaOrPandora]")
        val manager = PlayMoreManagerFactory.resolveManager(trackSource, isAlexaOrPandora)
        manager.showArtistDetail(activity)
    }
}
