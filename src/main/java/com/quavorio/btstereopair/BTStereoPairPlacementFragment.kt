/*
 * Runs the placement step of stereo pairing. On view creation it reads the paired devices from the
 * activity-scoped view model and builds a label for them. It then publishes the devices and a
 * summary text through LiveData that the bound layout observes through the getters. The summary
 * shows that label as a highlighted keyword. The layout calls onNextClick, which refreshes the
 * pair list in the view model and then asks the hosting activity to show either the grouping step
 * or the calibrating step.
 */
package com.quavorio.btstereopair

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding.MultichannelPlacementBinding
import res.ColorRes
import app.ids.FontRes
import res.StringRes
import app.productconfig.ProductConfigHelper
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.getProjectName
import com.quavorio.log.DebugLog
import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.ClickableTextHelper

class BTStereoPairPlacementFragment : Fragment() {

    /**
     * Scoped to the activity, so every step of the pairing flow reads and updates the same
     * groupDevices and selection.
     */
    private val viewModel: BTStereoPairViewModel by activityViewModels()
    private val devicesLiveData = MutableLiveData<List<BaseDevice<*, *, *, *, *, *>>>()
    private val summaryLiveData = MutableLiveData<SpannableString>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = MultichannelPlacementBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        binding.fragment = this

        val pairDevices = viewModel.groupDevices
        // The label code below reads indexes 0 and 1, so fewer than two devices returns early;
        // neither LiveData gets a value, and the bound views stay empty.
        if (pairDevices.size < 2) {
            DebugLog.error(TAG, "pairDevices size invalid")
            return binding.root
        }

        // When the config skips channel selection for the selected device, a fixed label is used.
        // Otherwise differing project names are joined, for example "A & B" (a null name becomes
        // ""), and matching names give the count and shared name, for example "2 A".
        val deviceName =
            if (ProductConfigHelper.isSkipStereoChannelSelection(viewModel.selectedDevice?.deviceId)) {
                "JBL Go 4 Duo"
            } else if (pairDevices[0].getProjectName() != pairDevices[1].getProjectName()) {
                pairDevices.joinToString(" & ") { it.getProjectName() ?: "" }
            } else {
                "${pairDevices.size} ${pairDevices.firstOrNull()?.getProjectName()}"
            }

        devicesLiveData.value = pairDevices
        summaryLiveData.value = buildSummary(deviceName)
        return binding.root
    }

    fun onNextClick() {
        DebugLog.debug(TAG, "onNextClick grouping anchorPoint = ")
        // Runs before navigation so the next step sees the updated pair list.
        viewModel.updatePairList()

        // The cast throws if the host is another activity type; it only yields null when the
        // activity itself is null.
        val activity = requireActivity() as BTStereoPairActivity?
        if (viewModel.isGo4DuoSelected()) {
            DebugLog.debug(TAG, "onNextClick() >>> Go4 Duo device detected, skipping calibrating. fixedChannel=${viewModel.assignFixedChannelIfGo4Duo()}")
            activity?.showGroupingFragment()
        } else {
            activity?.showCalibratingFragment()
        }
    }

    fun getDevicesLiveData(): LiveData<List<BaseDevice<*, *, *, *, *, *>>> = devicesLiveData

    fun getSummaryLiveData(): LiveData<SpannableString> = summaryLiveData

    /**
     * Fills the format resource with the label, then colours each occurrence of that label with
     * the highlight colour. The text is not underlined, has no click handler and uses the default
     * font.
     */
    private fun buildSummary(channelsLabel: String): SpannableString {
        val summary = String.format(getString(StringRes.placementSummaryFormat), channelsLabel)
        val spannableHelper = ClickableTextHelper().apply {
            setText(summary)
            setKeyword(channelsLabel, ZentaliaApplication.instance.getColor(ColorRes.colorHighlight))
            setUnderline(false)
            setSpanClickListener(null)
            setTypeface(FontManager.getInstance().getTypeface(FontRes.defaultFont))
        }
        return spannableHelper.spannable
    }

    companion object {
        private const val TAG = "BTStereoPairPlacementFragment"
    }
}
