/*
 * Turns a list of SelectDeviceUiModel items into rows of three kinds: title, bottom tip, or
 * device. getItemType maps each item's DataType to an EnumViewType ordinal, and getLayoutId2 maps
 * that ordinal back to a layout, so the two mappings must stay in step. Device rows get the
 * listener, the item, the view model and the dialog for data binding. Title rows get only their
 * text.
 */
package com.quavorio.multichannel

import androidx.databinding.ViewDataBinding
import com.quavorio.BaseMultiAdapter
import app.databinding.MultichannelBinding3
import app.databinding.TextLabelBinding
import ids.LayoutIds

class SelectDeviceAdapter(
    private val viewModel: MultichannelViewModel,
    private val selectDeviceDialog: SelectDeviceDialog,
    datas: List<SelectDeviceUiModel>?,
    private val clickListener: MultichannelMarker?,
) : BaseMultiAdapter<SelectDeviceUiModel>(datas) {

    override fun bindItem(binding: ViewDataBinding, position: Int) {
        if (binding is MultichannelBinding3) {
            val item = getItem(position)
            binding.speakerState = clickListener
            binding.subwooferState = item
            binding.viewModel = viewModel
            binding.channelState = selectDeviceDialog
            // The dialog is the lifecycle owner, so LiveData bound inside a device row follows the
            // dialog's lifecycle.
            binding.lifecycleOwner = selectDeviceDialog
        } else if(binding is TextLabelBinding) {
            val item = getItem(position)
            // A label row with a null item or a null title returns without touching the label.
            val text = item?.title?:return
            binding.label?.text = text
        }
    }

    override fun getLayoutId2(viewType: Int) = when (viewType) {
        EnumViewType.TITLE.ordinal -> LayoutIds.item_multichannel_title
        EnumViewType.BOTTOM_TIP.ordinal -> LayoutIds.item_multichannel_bottom_tip
        else -> LayoutIds.item_multichannel_device
    }

    /**
     * A null item, or any type other than TITLE and BOTTOM_TIP, falls back to the device row.
     */
    override fun getItemType(position: Int) = when(getItem(position)?.type) {
        DataType.TITLE -> EnumViewType.TITLE.ordinal
        DataType.BOTTOM_TIP -> EnumViewType.BOTTOM_TIP.ordinal
        else -> EnumViewType.MC_ITEM.ordinal
    }

    override fun isSameItem(
        old: SelectDeviceUiModel,
        new: SelectDeviceUiModel,
    ): Boolean {
        return old == new
    }

    override fun isSameContent(
        old: SelectDeviceUiModel,
        new: SelectDeviceUiModel,
    ): Boolean {
        return old == new
    }

}
