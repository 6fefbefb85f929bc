/*
 * Binds a list of SelectDeviceUIModel rows to four layouts for choosing stereo-pair devices.
 * getItemType maps each row's dataType to an EnumViewType ordinal, getLayoutId2 maps that ordinal
 * to a layout id, and bindItem fills whichever binding was inflated for the row. Device rows get
 * their row state and the fragment as lifecycle owner, the header binding gets the shared view
 * model, and label rows get their index as text.
 */
package com.quavorio.btstereopair

import androidx.databinding.ViewDataBinding
import app.databinding.BTStereoPairBinding2
import app.databinding.StereoPairSelectBindingBase
import app.databinding.TextLabelBinding
import app.ids.ResourceIds2
import com.quavorio.BaseMultiAdapter
import com.quavorio.multichannel.DataType
import com.quavorio.multichannel.EnumViewType

/**
 * The initial list is fragment.devicesLiveData (empty until the fragment posts one); later
 * lists go through the diff checks below.
 */
class BTStereoPairSelectAdapter(
    private val fragment: BTStereoPairSelectBLEFragment,
    private val viewModel: BTStereoPairViewModel
) :
    BaseMultiAdapter<SelectDeviceUIModel>(
        fragment.devicesLiveData.value.orEmpty()
    ) {
    /**
     * Dispatch is by binding class, not by view type; a binding of any other class is left
     * unbound.
     */
    override fun bindItem(vb: ViewDataBinding, position: Int) {
        when (vb) {
            is StereoPairSelectBindingBase -> {

                vb.state = getItem(position)
                vb.fragment = fragment
                vb.lifecycleOwner = fragment

            }

            is BTStereoPairBinding2 -> {

                vb.viewModel = viewModel
            }

            is TextLabelBinding -> {
                // A null item or a null index skips setText, so the label keeps whatever text it
                // already had.
                getItem(position)?.index?.let {
                    vb.label.setText(it)
                }
            }
        }
    }

    /**
     * Any type other than header, title or bottom tip, including MC_ITEM, falls back to the device
     * row layout.
     */
    override fun getLayoutId2(viewType: Int): Int {
        if (viewType == EnumViewType.HEADER.ordinal) {
            return ResourceIds2.stereoPairHeader
        }
        if (viewType == EnumViewType.TITLE.ordinal) {
            return ResourceIds2.stereoPairTitle
        }
        if (viewType == EnumViewType.BOTTOM_TIP.ordinal) {
            return ResourceIds2.stereoPairBottomTip
        }
        return ResourceIds2.stereoPairItem
    }

    override fun getItemType(position: Int): Int {
        // A null item, or a dataType outside the three listed cases, is typed MC_ITEM and shown as
        // a device row.
        return when (getItem(position)?.dataType) {
            DataType.HEADER -> EnumViewType.HEADER.ordinal
            DataType.TITLE -> EnumViewType.TITLE.ordinal
            DataType.BOTTOM_TIP -> EnumViewType.BOTTOM_TIP.ordinal
            else -> EnumViewType.MC_ITEM.ordinal
        }
    }

    override fun isSameContent(
        oldItem: SelectDeviceUIModel,
        newItem: SelectDeviceUIModel
    ): Boolean {
        return oldItem == newItem
    }

    /**
     * Identity and content both use equals, so to the diff a row with any changed field is a
     * different item rather than the same item with new content.
     */
    override fun isSameItem(oldItem: SelectDeviceUIModel, newItem: SelectDeviceUIModel): Boolean {
        return oldItem == newItem
    }
}
