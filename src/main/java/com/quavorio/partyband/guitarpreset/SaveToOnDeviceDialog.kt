/*
 * Lets the user pick a slot, and on dual-channel devices a channel, for storing a preset on the
 * device, then hands the choice to the hosting GuitarPresetActivity's view model. Its own view
 * model is attached to the activity's at bind time and backs the slot list. Saving reads the
 * selected preset id, slot index and channel from it. The subtitle and footer text and the channel
 * switcher's visibility depend on whether the device reports isTrio.
 */
package com.quavorio.partyband.guitarpreset

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import app.click.setGone
import app.click.setVisible
import app.databinding.DoubleSwitcherListBinding
import ids.ResourceIds
import app.ids.StringIds
import com.quavorio.BottomPopUpDialogFragment
import com.quavorio.roundToInt
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber

class SaveToOnDeviceDialog(caller: GuitarPresetActivity? = null) : BottomPopUpDialogFragment() {
    /** The caller's activity; a dialog that the system recreates (rotation, process restore) takes its host. */
    private val activity by lazy { caller ?: requireActivity() as GuitarPresetActivity }
    private val binding: DoubleSwitcherListBinding by lazy {
        DoubleSwitcherListBinding.inflate(layoutInflater)
    }
    val viewModel: PresetSlotViewModel by viewModels()
    /**
     * False when the activity view model has no device; read once, so later device changes are not
     * reflected while the dialog exists.
     */
    private val dualChannelSupported: Boolean by lazy {
        activity.viewModel.device?.isTrio == true
    }
    val isDualChannel get() = dualChannelSupported

    /**
     * channelNumber must hold a value at this point, since the !! throws otherwise.
     */
    private fun onSaveClick(view: View) {
        activity.viewModel.addOnProductPreset(
            originPresetId = viewModel.selectedPresetId,
            index = viewModel.selectedIndex,
            cn = viewModel.channelNumber.value!!,
        )
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * Left maps to CH1 and right to CH3; the switcher offers no other channel.
     */
    private fun onChannelChanged(isLeft: Boolean) {
        viewModel.setChannelNumber(
            if (isLeft) {
                V5ChannelNumber.CH1
            } else {
                V5ChannelNumber.CH3
            }
        )
    }

    override fun bindContent(view: View) {
        // Links this dialog's view model to the activity's before the slot list is built.
        viewModel.attachRootViewModel(activity.viewModel)
        binding.recyclerView.adapter = SaveSlotAdapter(this)
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(
            PresetDividerDecoration(
                requireContext().getColor(StringIds.dividerColor),
                16.roundToInt(),
                16.roundToInt()
            )
        )
        // The subtitle acts as the save button and the title below acts as cancel.
        binding.subtitleText.apply {
            text = if (isDualChannel) {
                getString(ResourceIds.saveToChannelText)
            } else {
                getString(ResourceIds.saveText)
            }
            setOnClickListener {
                onSaveClick(it)
            }
        }
        binding.titleText.setOnClickListener {
            onCancelClick(it)
        }
        binding.footerText.setText(if (isDualChannel) {
            ResourceIds.dualChannelHint
        } else {
            ResourceIds.singleChannelHint
        })
        binding.switcher.apply {
            if (dualChannelSupported) {
                setVisible()
                leftText = "CH1"
                rightText = "CH3"
                // Starts on the left only when the activity's current channel is CH1; any other
                // value shows CH3 selected.
                chooseLeft = activity.viewModel.chNum==V5ChannelNumber.CH1
                onChooseChanged = { isLeft ->
                    onChannelChanged(isLeft)
                }
            } else {
                setGone()
            }
        }
    }

    override fun setupListeners() {
    }

    override fun setupViews() {

    }

    override fun createContentView(): LinearLayout {
        return binding.root
    }
}
