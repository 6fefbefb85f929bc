/*
 * Lays out the BLE selection list in four row kinds: header, title, bottom tip and BLE device.
 * getItemType picks the kind from the item's DataType, and getLayoutId2 turns the same ordinal
 * into a layout, so a new kind needs a branch in both. Device rows bind the item, the view model
 * and the fragment, with the fragment as lifecycle owner so row LiveData stops when it does. Title
 * labels show the item's order. Rows using the sixth binding get only the view model.
 */
package com.quavorio.multichannel.ble

import androidx.databinding.ViewDataBinding
import com.quavorio.BaseMultiAdapter
import com.quavorio.multichannel.DataType
import com.quavorio.multichannel.EnumViewType
import com.quavorio.multichannel.MultichannelViewModel
import com.quavorio.multichannel.SelectDeviceUiModel
import app.databinding.MultichannelBinding6
import app.databinding.MultichannelSelectBinding
import app.databinding.TextLabelBinding
import ids.LayoutIds

class BleDeviceAdapter(
    private val fragment: MultichannelSelectBLEFragment,
    private val viewModel: MultichannelViewModel,
) : BaseMultiAdapter<SelectDeviceUiModel>(fragment.getDevicesLiveData().value) {

    override fun bindItem(binding: ViewDataBinding, position: Int) {
        if (binding is MultichannelSelectBinding) {
            binding.item = getItem(position)
            binding.viewModel = viewModel
            binding.fragment = fragment
            binding.lifecycleOwner = fragment
        } else  if (binding is TextLabelBinding) {
            // Title rows with no order clear any text left from a recycled view and return early.
            val number = getItem(position)?.order ?: run {
                binding.label.text = ""
                return
            }
            binding.label.setText(number)
        } else if (binding is MultichannelBinding6) {
            binding.viewModel = viewModel
        }
    }

    override fun getLayoutId2(viewType: Int): Int {
        // Each branch must match an ordinal returned by getItemType, and every other ordinal falls
        // through to the BLE device layout.
        return if (viewType == EnumViewType.HEADER.ordinal) {
            LayoutIds.item_multichannel_header
        } else if(viewType == EnumViewType.TITLE.ordinal) {
            LayoutIds.item_multichannel_title
        } else if (viewType == EnumViewType.BOTTOM_TIP.ordinal) {
            LayoutIds.item_multichannel_ble_bottom_tip
        } else {
            LayoutIds.item_multichannel_ble_device
        }
    }

    /**
     * A null item, or a type outside HEADER, TITLE and BOTTOM_TIP, becomes a device row.
     */
    override fun getItemType(position: Int) = when(getItem(position)?.type) {
        DataType.HEADER -> EnumViewType.HEADER.ordinal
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
