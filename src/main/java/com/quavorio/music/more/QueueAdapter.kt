/*
 * Binds the dialog's queue items into a list with one row type, giving each row the dialog as
 * lifecycle owner and handler, and deciding list diffs from QueueItem equality and its three
 * display getters.
 */
package com.quavorio.music.more

import androidx.databinding.ViewDataBinding
import com.quavorio.BaseMultiAdapter
import app.databinding.QueueItemBinding
import app.ids.ResourceIds2

/**
 * The starting list is whatever dialog.playlist holds at the moment the adapter is built.
 */
class QueueAdapter(private val dialog: QueueDialog) : BaseMultiAdapter<QueueItem>(dialog.playlist.value) {
    override fun getItemType(position: Int) = 0

    override fun getLayoutId2(viewType: Int) = ResourceIds2.queueItem

    override fun bindItem(binding: ViewDataBinding, position: Int) {
        // Rows whose binding is not a QueueItemBinding, or whose position yields no item, are left
        // unbound.
        if (binding is QueueItemBinding) {
            val queueItem = getItem(position)

            if (queueItem != null) {
                binding.lifecycleOwner = dialog
                binding.queueHandler = queueItem
                binding.dialog = dialog
            }
        }
    }

    override fun isSameItem(old: QueueItem, new: QueueItem) = old == new

    /**
     * A row counts as unchanged only when its title, artist-album text and album art URI all
     * match.
     */
    override fun isSameContent(old: QueueItem, new: QueueItem): Boolean {
        return old.getTitle() == new.getTitle()
            && old.getArtistAlbum() == new.getArtistAlbum()
            && old.getAlbumArtUri() == new.getAlbumArtUri()
    }
}
