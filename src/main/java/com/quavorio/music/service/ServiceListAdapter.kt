/*
 * Binds MainItem rows into the service list dialog's list. It starts from the value that
 * viewModel.mainItems holds when the adapter is created. Each row's layout gets the dialog as its
 * lifecycle owner and as its musicService handler. Updates are diffed by Key, and every matched
 * row is redrawn.
 */
package com.quavorio.music.service

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import app.databinding.LocalMusicItemBinding
import app.ids.ResourceIds2
import com.quavorio.BindingListAdapter
import com.galsaza.model.local_music.MainItem

class ServiceListAdapter(
    private val dialog: ServiceListDialog,
    private val viewModel: MusicServiceListViewModel
) : BindingListAdapter<LocalMusicItemBinding, MainItem>(
    viewModel.mainItems.value
) {
    @LayoutRes
    override fun getLayoutId() = ResourceIds2.serviceListItem

    /**
     * Out-of-range positions bind a null item rather than throwing.
     */
    override fun bindItem(binding: LocalMusicItemBinding, position: Int) {
        binding.lifecycleOwner = dialog
        binding.musicService = dialog
        binding.item = data?.getOrNull(position)
    }

    override fun calculateDiff2(
        oldList: List<MainItem>,
        newList: List<MainItem>
    ): DiffUtil.Callback {
        return MainItemDiffCallback(oldList, newList)
    }
}
