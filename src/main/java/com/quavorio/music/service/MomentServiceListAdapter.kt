/*
 * Binds a list of MainItem rows into the moment service list dialog. The starting rows are the
 * value that viewModel.mainItems holds when the adapter is built. Each row gets the dialog as its
 * lifecycle owner and handler, and list changes are diffed by Key through MainItemDiffCallback.
 */
package com.quavorio.music.service

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import app.databinding.ServiceListItemBinding
import app.ids.ResourceIds2
import com.quavorio.BindingListAdapter
import com.galsaza.model.local_music.MainItem

class MomentServiceListAdapter(
    private val dialog: MomentServiceListDialog,
    private val viewModel: MusicServiceListViewModel
) : BindingListAdapter<ServiceListItemBinding, MainItem>(
    viewModel.mainItems.value
) {
    @LayoutRes
    override fun getLayoutId() = ResourceIds2.momentServiceItem

    /**
     * The dialog acts both as the lifecycle owner and as the serviceListDialog the row layout
     * calls back into. A position outside the data binds a null item.
     */
    override fun bindItem(binding: ServiceListItemBinding, position: Int) {
        binding.lifecycleOwner = dialog
        binding.serviceListDialog = dialog
        binding.item = data?.getOrNull(position)
    }

    /**
     * Matches rows by Key only, so every matched row is redrawn on each update.
     */
    override fun calculateDiff2(
        oldList: List<MainItem>,
        newList: List<MainItem>
    ): DiffUtil.Callback {
        return MainItemDiffCallback(oldList, newList)
    }
}
