/*
 * Feeds a mixed list of MultichannelTypeUIModel rows into a multi-type RecyclerView adapter.
 * getItemType maps each row's dataType to an EnumViewType ordinal, getLayoutId2 turns that ordinal
 * into a layout, and bindItem fills the inflated binding according to its class. Rows with a null
 * or unlisted dataType fall through to the regular combination item layout. The click listener and
 * view model are shared by every item row.
 */
package com.quavorio.multichannel

import androidx.databinding.ViewDataBinding
import app.databinding.MultichannelBinding5
import app.databinding.MultichannelBinding6
import app.databinding.TextLabelBinding
import app.ids.ResourceIds2
import com.quavorio.BaseMultiAdapter

class MultichannelAdapter(
    list: List<MultichannelTypeUIModel>?,
    private val clickListener: ItemClickListener?,
    private val viewModel: MultichannelViewModel
) : BaseMultiAdapter<MultichannelTypeUIModel>(list) {

    /**
     * Dispatches on the binding class rather than the view type; a binding class not listed here
     * is left unbound.
     */
    override fun bindItem(binding: ViewDataBinding, pos: Int) {
        when (binding) {
            is MultichannelBinding5 -> {
                val item = getItem(pos)
                binding.setDeviceItem(clickListener)
                binding.setSpeakerInfo(item)
                binding.setViewModel(viewModel)
            }
            is TextLabelBinding -> {
                val item = getItem(pos)
                // count holds a string resource id
                item?.count?.let { count ->
                    binding.label?.setText(count)
                }
            }
            is MultichannelBinding6 -> {
                // This row gets only the shared view model and no per-row data.
                binding.viewModel = viewModel
            }
        }
    }

    override fun getLayoutId2(viewType: Int): Int {
        return when {
            viewType == EnumViewType.HEADER.ordinal -> {
                ResourceIds2.multichannelHeader
            }

            viewType == EnumViewType.TITLE.ordinal -> {
                ResourceIds2.multichannelTitle
            }

            viewType == EnumViewType.BOTTOM_TIP.ordinal -> {
                ResourceIds2.multichannelBottomTip
            }

            else -> {
                ResourceIds2.multichannelItem
            }
        }
    }

    override fun getItemType(position: Int): Int {
        return when (getItem(position)?.dataType) {
            DataType.HEADER -> {
                EnumViewType.HEADER.ordinal
            }

            DataType.TITLE -> {
                EnumViewType.TITLE.ordinal
            }

            DataType.BOTTOM_TIP -> {
                EnumViewType.BOTTOM_TIP.ordinal
            }

            else -> {
                EnumViewType.MC_ITEM.ordinal
            }
        }
    }

    /**
     * Identity and content both use equals, which compares combination, dataType, count and
     * status, so a change to any of them makes two rows count as different items.
     */
    override fun isSameItem(
        oldItem: MultichannelTypeUIModel,
        newItem: MultichannelTypeUIModel
    ): Boolean {
        return oldItem == newItem
    }

    override fun isSameContent(
        oldItem: MultichannelTypeUIModel,
        newItem: MultichannelTypeUIModel
    ): Boolean {
        return oldItem == newItem
    }
}
