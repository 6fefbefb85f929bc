/*
 * Shows the what's-new screen for a device update and controls its upgrade button from three
 * LiveData conditions on the activity-scoped MicSmartOtaViewModel. onViewCreated first fills the
 * static content through setupViews. It then calls updateUpgradeViews once, and again whenever
 * upgradeEnabled, installEnabled or rebootEnabled changes. updateUpgradeViews shows the tip for
 * the first unmet condition and enables the button only when all three are true. While the first
 * condition is unmet it also shows a guide dialog that the user cannot cancel.
 */
package com.quavorio.smartmic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.databinding.ThreeRowLayoutBinding
import app.ids.DrawableRes
import app.ids.ResourceIds
import ids.StringRes
import com.quavorio.hkone.ImageLoader
import com.quavorio.log.DebugLog2
import com.quavorio.ota.WhatsNewDialog
import com.quavorio.smartmic.base.BaseBackFragment
import com.galsaza.utils.ClickUtils

class JaldeTraOTAWhatsNewFragment : BaseBackFragment() {

    companion object {
        private const val TAG = "JaldeTraOTAWhatsNewFragment"
    }

    /**
     * Inflated on first access and kept for the fragment's lifetime, so every onCreateView returns
     * this same root view.
     */
    private val binding: ThreeRowLayoutBinding by lazy {
        ThreeRowLayoutBinding.inflate(layoutInflater)
    }

    /**
     * Scoped to the host activity, so this fragment shares the instance with anything else in that
     * activity that asks for it.
     */
    private val viewModel: MicSmartOtaViewModel by activityViewModels()
    /**
     * Created on the first showOtaDialog call and reused after that; onDestroyView dismisses it.
     */
    private var otaDialog: WhatsNewDialog? = null

    private fun setupViews() {
        with(binding) {
            fourthText.text = viewModel.deviceModel
            secondText.text = viewModel.getWhatsNewText()
            // The close icon finishes the whole activity rather than popping this fragment.
            thirdImage.setOnClickListener { requireActivity().finish() }
            thirdText.setOnClickListener {
                showOtaDialog()
            }
            ImageLoader.loadImage(
                iv = firstImage,
                imgPath = viewModel.getMainDeviceImgPath(),
                placeHolder = DrawableRes.defaultDevice,
                error = DrawableRes.defaultDevice,
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            )
        }
    }

    /**
     * When isCondition1 is true the tip turns INVISIBLE, keeping its layout space, and the button
     * is enabled. A disabled button ignores taps, so its navigate listener fires only once
     * everything is met. The listener is set again on each call.
     */
    private fun showUpgradeCondition(condition: String, isCondition1: Boolean) {
        binding.fifthText.visibility = if (isCondition1) View.INVISIBLE else View.VISIBLE
        binding.fifthText.text = condition
        binding.firstText.isEnabled = isCondition1
        binding.firstText.setOnClickListener {
            DebugLog2.debug(TAG) { "setUpgradeConditionView setOnClickListener" }
            findNavController().navigate(ResourceIds.actionUpgrade)
        }
    }

    /**
     * One guide dialog per fragment, so the show and dismiss checks below always look at the same
     * instance.
     */
    private val guideDialog: MicSmartOTAGuideDialog by lazy {
        MicSmartOTAGuideDialog()
    }

    /**
     * Checks the conditions in order and stops at the first one that fails; null counts as false.
     * For example, upgrade true, install true and reboot false shows the condition-3 tip with the
     * button disabled. The isAdded guard stops getString running when the fragment has no context.
     */
    private fun updateUpgradeViews() {
        if (isAdded) {
            if (viewModel.upgradeEnabled.value == true) {
                // Once the first condition holds, the guide dialog is closed if it is still up.
                if (guideDialog.isAdded) {
                    if (guideDialog.showsDialog) {
                        guideDialog.dismiss()
                    }
                }
                if (viewModel.installEnabled.value == true) {
                    if (viewModel.rebootEnabled.value == true) {
                        // All conditions met: the upgrade button is enabled
                        showUpgradeCondition(getString(StringRes.otaCondition3Tip), true)
                    } else {
                        showUpgradeCondition(getString(StringRes.otaCondition3Tip), false)
                    }
                } else {
                    showUpgradeCondition(getString(StringRes.otaCondition2Tip), false)
                }
            } else {
                showUpgradeCondition(getString(StringRes.otaCondition1Tip), false)
                // Display the guide dialog anyway
                showGuideDialog(guideDialog)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        DebugLog2.debug(TAG) { "onCreateView called" }
        return binding.root
    }

    override fun onDestroyView() {
        otaDialog?.dismiss()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DebugLog2.debug(TAG) { "onViewCreated called" }
        setupViews()
        updateUpgradeViews()
        // LiveData also delivers the current value when observing starts, so updateUpgradeViews
        // runs again right after the direct call above. observeMicInfo is started on every true
        // emission, including a redelivery after the view is recreated.
        viewModel.upgradeEnabled.observe(viewLifecycleOwner) { isCondition1Fulfill ->
            DebugLog2.debug(TAG) { "isCondition1Fulfill observe called, value = $isCondition1Fulfill, isVisible= ${isVisible}" }
            if (isCondition1Fulfill) {
                viewModel.observeMicInfo()
            }
            updateUpgradeViews()
        }
        viewModel.installEnabled.observe(viewLifecycleOwner) { isCondition2Fulfill ->
            DebugLog2.debug(TAG) { "isCondition2Fulfill observe called, value = $isCondition2Fulfill, isVisible = ${isVisible}" }
            updateUpgradeViews()
        }
        viewModel.rebootEnabled.observe(viewLifecycleOwner) { isCondition3Fulfill ->
            DebugLog2.debug(TAG) { "isCondition3Fulfill observe called, value = $isCondition3Fulfill, isVisible = ${isVisible}" }
            updateUpgradeViews()
        }
    }

    /**
     * The second guard covers a show transaction that is still pending before the Dialog exists.
     * Using childFragmentManager ties the dialog to this fragment.
     */
    private fun showGuideDialog(dialogFragment: DialogFragment) {
        // Check if the dialog is already visible
        if (dialogFragment.dialog?.isShowing == true) {
            // Dialog is already visible, no need to show it again
            return
        }
        // Check if the DialogFragment is currently added to the FragmentManager
        if (dialogFragment.isAdded) {
            // The DialogFragment is already added
            return
        }
        dialogFragment.show(childFragmentManager, TAG)
    }

    /**
     * Finishes the activity and reports the back press as handled, unless ClickUtils reports a
     * repeat within 200 ms; in that case it returns false.
     */
    override fun isBackEnabled(): Boolean {
        if (!ClickUtils.isFastClickWithinInterval(200L)) {
            this.activity?.finish()
            return true
        }
        return false
    }

    /**
     * The dialog is built only once, so later calls show the text, image path and model captured
     * at first creation. newVersion is still read again on each call.
     */
    fun showOtaDialog() {
        val newVersion = viewModel.getWhatsNewText()
        otaDialog = otaDialog ?: WhatsNewDialog(
            requireActivity(), newVersion,
            viewModel.getMainDeviceImgPath(), viewModel.deviceModel
        )
        otaDialog?.show()
    }

}
