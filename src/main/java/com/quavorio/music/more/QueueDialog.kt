/*
 * Shows a device's play queue in a full-screen bottom pop-up. onStart registers with
 * PlayStatusNotifier, loads the queue off the main thread, and then marks the current item using
 * AccountManager's 1-based play index. Queue-change messages for this device's uuid, and
 * album-info updates, mark the current item again until onStop unregisters the dialog. Tapping a
 * row calls playItem, which asks the device to play that row's 1-based position and closes the
 * dialog once the request succeeds.
 */
package com.quavorio.music.more

import app.account.AccountManager
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.lifecycleScope
import com.quavorio.BottomPopUpDialog
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.quavorio.music.MusicSourceUtils
import com.galsaza.model.PlayQueueMessage
import com.galsaza.model.albuminfo.MessageAlbumType
import com.galsaza.model.menuslide.MessageMenuObject
import com.galsaza.model.menuslide.MessageMenuType
import app.databinding.QueueDialogBinding2
import java.util.Observable
import java.util.Observer
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import playstatus.AlarmEvent
import playstatus.PlayStatusNotifier
import app.thread.AppDispatchers

class QueueDialog(
    private val device: CombinedDevice,
    context: Context
) : BottomPopUpDialog(context), Observer {
    enum class EnumViewStyle { LOADING, COMMON }

    private var binding: QueueDialogBinding2? = null

    override val fullScreen = true

    /**
     * The dialog starts in LOADING, so loadingState stays true until the first queue request has
     * finished.
     */
    private val _viewStyle = MutableLiveData(EnumViewStyle.LOADING)
    val viewStyle: LiveData<EnumViewStyle>
        get() = _viewStyle

    val loadingState: LiveData<Boolean> = viewStyle.map {
        EnumViewStyle.LOADING == it
    }

    private val _playlist = MutableLiveData<List<QueueItem>>()
    val playlist: LiveData<List<QueueItem>>
        get() = _playlist

    /**
     * This is null when the current play index points past the end of the playlist.
     */
    private val _selectedItem = MutableLiveData<QueueItem?>()
    val selectedItem: LiveData<QueueItem?>
        get() = _selectedItem

    private val _adapter = MutableLiveData<QueueAdapter?>()
    val adapter: LiveData<QueueAdapter?>
        get() = _adapter

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Nothing happens for a null item, the item already selected, or an item whose source is
     * rejected by isSupportedSource. The dialog stays open when the item is not in the playlist or
     * the device request fails.
     */
    fun playItem(item: QueueItem?) {
        if (item == null || item == selectedItem.value)
            return

        if (!isSupportedSource(item))
            return

        playlist.value?.let {
            val len = it.size
            // indexOf depends on QueueItem equality, so it finds the first entry whose AlbumInfo
            // is equal; it returns -1 if there is none, and the range check then skips the
            // request.
            val idx = it.indexOf(item)
            // the device expects a 1-based queue position
            if (idx in 0..<len && MoreHelper.playQueueByIndex("QueueDialog", device, idx + 1)) {
                DebugLog.debug(TAG, "onItemClick() >>> play new item: $item")
                _selectedItem.value = item
                dismiss()
                return
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BottomPopUpDialog>.onCreate(savedInstanceState)

        binding = QueueDialogBinding2.inflate(layoutInflater)
        binding?.lifecycleOwner = this
        binding?.setDialog(this)
        setContentView(binding?.root!!)
    }

    override fun onStart() {
        super.onStart()
        MusicSourceUtils.updateDeviceRefs(device)
        PlayStatusNotifier.getInstance().addObserver(this@QueueDialog)
        // The queue request runs on the default dispatcher, while every LiveData write stays on
        // the main dispatcher.
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            _viewStyle.value = EnumViewStyle.LOADING

            var result: List<QueueItem>?
            withContext(AppDispatchers.defaultDispatcher) {
                result = MoreHelper.requestQueueItems("QueueDialog", device)
            }
            // A null or empty result creates no new adapter, so the previous adapter value, if
            // any, is kept.
            if (!result.isNullOrEmpty())
                _adapter.value = QueueAdapter(this@QueueDialog)

            _viewStyle.value = EnumViewStyle.COMMON
            // The playlist is assigned even when it is null or empty; the selection update that
            // follows then logs a warning and clears the selection.
            _playlist.value = result

            // The account's play index is 1-based, so an index of 1 selects entry 0.
            updateSelectedItem2(AccountManager.getCurrentPlayIndex() - 1)
        }
    }

    override fun onStop() {
        super.onStop()
        // This undoes the registration made in onStart, so a stopped dialog no longer reacts to
        // play-status messages.
        PlayStatusNotifier.getInstance().deleteObserver(this@QueueDialog)
    }

    /**
     * Both kinds of message change the selection through coroutines launched on the main
     * dispatcher, because the selection is held in LiveData.
     */
    override fun update(observable: Observable?, data: Any?) {
        if (data is MessageMenuObject && MessageMenuType.TYPE_PLAYQUEUE_CHANGED == data.type) {
            val playQueueMsg = data.getMessage()
            if (playQueueMsg is PlayQueueMessage
                && device.wiFiDevice?.deviceItem?.uuid == playQueueMsg.uuid
            ) {
                // currentIndex is text; a value that is not a number is ignored, while "5" selects
                // entry 4.
                val curIdx = playQueueMsg.currentIndex?.toIntOrNull()
                if (curIdx != null) {
                    lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                        updateSelectedItem2(curIdx - 1)
                    }
                }
            }
        } else if (data is AlarmEvent && MessageAlbumType.TYPE_UPDATE_ALBUMINFO == data.type) {
            lifecycleScope.launch(AppDispatchers.mainDispatcher) {
                updateSelectedItem2(AccountManager.getCurrentPlayIndex() - 1)
            }
        }
    }

    /**
     * A negative index only logs and leaves the selection unchanged. Any other index sets the
     * selection to that entry, or to null when it is out of range: with 3 items, index 3 clears
     * it.
     */
    private fun updateSelectedItem2(idx: Int) {
        if (idx < 0) {
            DebugLog.warn(TAG, "updateSelectedItem() >>> illegal current play index[$idx]")
        } else {
            val item = _playlist.value?.getOrNull(idx)
            if (item == null)
                DebugLog.warn(TAG, "updateSelectedItem() >>> illegal index[$idx] by playlist[${_playlist.value?.size}]")
            else
                DebugLog.debug(TAG, "updateSelectedItem() >>> index[$idx] item:$item")
            _selectedItem.value = item
        }
    }

    /**
     * The match is a case-sensitive substring test, so a null or blank sourceType counts as
     * supported.
     */
    private fun isSupportedSource(item: QueueItem): Boolean {
        item.albumInfo.sourceType?.let {
            if (it.isNotBlank() && it.contains("SPOTIFY")) return false
        }
        return true
    }

    companion object {
        private const val TAG = "QueueDialog"
    }
}
