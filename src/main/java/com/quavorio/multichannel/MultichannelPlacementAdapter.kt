/*
 * Shows one row per PlacementItem telling the user where to place each speaker model. Every row
 * uses the same view type and layout. bindItem fills in the speaker images, a label that
 * highlights the model name and count inside the placement sentence, and a placement icon. The
 * speaker images depend on whether the view model's combination is of the 2.0 type: if so,
 * discovered devices are matched by project name, and otherwise the configured model is repeated
 * speakerCount times.
 */
package com.quavorio.multichannel

import android.text.SpannableString
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.config.PlacementCombinationItem
import app.databinding.MultichannelSpeakerBinding
import app.ids.ResourceIds2
import app.ids.StringIds
import app.util.DrawableTextUtils
import app.util.ResourceIdHelper
import com.quavorio.BaseMultiAdapter
import com.quavorio.getProjectName
import com.quavorio.hkone.MultiChannelSpeakerView
import com.ralteto.one.configuration.model.PlacementItem
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.ClickableTextHelper

class MultichannelPlacementAdapter(
    private val viewModel: MultichannelViewModel,
    private val fragment: Fragment,
    data: List<PlacementItem>?,
    private val placementCombination: PlacementCombinationItem
) : BaseMultiAdapter<PlacementItem>(data) {

    /**
     * Resolves reminderString as a string key, puts modelNameAndCountString into its placeholder,
     * then colors that substring with the highlight color, with no underline and no click
     * handling. If the looked-up text is 'Place %s left' and the name is 'A x2', the label reads
     * 'Place A x2 left' with 'A x2' colored.
     */
    private fun createSpannableString(
        reminderString: String?,
        modelNameAndCountString: String?
    ): SpannableString {
        var reminder =
            String.format(
                DrawableTextUtils.getString(reminderString),
                modelNameAndCountString
            )

        val builder = ClickableTextHelper()
        builder.setText(reminder)
        builder.setKeyword(
            modelNameAndCountString,
            ZentaliaApplication.instance.getColor(StringIds.keywordHighlight)
        )
        builder.setUnderline(false)
        builder.setSpanClickListener(null)
        return builder.getSpannable()
    }

    override fun bindItem(binding: ViewDataBinding, pos: Int) {
        when (binding) {
            is MultichannelSpeakerBinding -> {
                getItem(pos)?.let { placement ->
                    binding.configuration = placement

                    val speakerView = binding.mcView
                    bindDeviceImages(speakerView, placement)

                    binding.label.setText(
                        createSpannableString(
                            placement.placementText,
                            placement.displayName
                        )
                    )
                    binding.icon.setImageResource(
                        ResourceIdHelper.getDrawableId(placement.placementImage)
                    )
                    // The fragment becomes the binding's lifecycle owner, so LiveData bound in the
                    // layout follows the fragment's lifecycle.
                    binding.lifecycleOwner = fragment

                }
            }
        }
    }

    override fun getLayoutId2(viewType: Int): Int {
        return ResourceIds2.multichannelPlacementItem
    }

    override fun getItemType(position: Int): Int {
        return EnumViewType.MC_ITEM.ordinal
    }

    fun bindDeviceImages(
        multiChannelSpeakerView: MultiChannelSpeakerView,
        placementItem: PlacementItem
    ) {
        // In the 2.0 case, images come from viewModel.getAllDevices(): a device is kept only if
        // its project name contains modelName as a case-sensitive substring, and devices without a
        // project name are left out. modelName must be non-null in both branches.
        if (viewModel.combinationItem.isTwoPointZeroType()) {
            // if the combination is 2.0, show the devices whose project name matches the model
            val combination =
                MultichannelManager.getInstance().getCombinations()?.find {
                    it?.combinationId
                        ?.equals(this.placementCombination.combinationId, ignoreCase = true)
                        ?: false
                }

            val selectedDevices = viewModel.getAllDevices().filter { v5Device ->
                v5Device.getProjectName()
                    ?.contains(placementItem.modelName!!, ignoreCase = false) ?: false
            }
            multiChannelSpeakerView.setDeviceImagesByDeviceList(selectedDevices)
        } else {
            // if not, show the devices in the config
            val modelNameList = ArrayList<String>()
            // A speakerCount of 3 yields [model, model, model]; zero or a negative count yields an
            // empty list and no images.
            var count = placementItem.speakerCount
            while (count > 0) {
                modelNameList.add(placementItem.modelName!!)
                count--
            }
            multiChannelSpeakerView.setDeviceImagesByModelNameList(modelNameList)
        }
    }

    override fun isSameItem(
        oldItem: PlacementItem,
        newItem: PlacementItem
    ): Boolean {
        return oldItem == newItem
    }

    override fun isSameContent(
        oldItem: PlacementItem,
        newItem: PlacementItem
    ): Boolean {
        return oldItem == newItem
    }
}
