/*
 * Shows the OTA failure screen. It loads the main device image from the activity-scoped
 * MicSmartOtaViewModel, offers a retry that navigates back to the upgrade screen, and finishes the
 * activity from the close button, the exit button or back handling.
 */
package com.quavorio.smartmic

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.databinding.ControlPanelBinding
import app.ids.DrawableRes
import app.ids.ResourceIds
import com.quavorio.hkone.ImageLoader
import com.quavorio.smartmic.base.BaseBackFragment
import com.galsaza.utils.ClickUtils

class JaldeTraOTAUpgradeFailedFragment : BaseBackFragment(){
 /**
  * activityViewModels shares one view model instance with the other OTA fragments in this
  * activity, so the image path comes from the same state the upgrade screen used.
  */
 private val viewModel: MicSmartOtaViewModel by activityViewModels()

    private val binding: ControlPanelBinding by lazy {
        ControlPanelBinding.inflate(layoutInflater)
    }

    override fun isBackEnabled(): Boolean {
        // The activity is finished only when ClickUtils.isFastClickWithinInterval(200) returns
        // false, and false is returned in both cases.
        if (!ClickUtils.isFastClickWithinInterval(200)) activity?.finish()
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImageLoader.loadImage(
            binding.imgDevice,
            viewModel.getMainDeviceImgPath(),
            DrawableRes.ic_device_default,
            DrawableRes.ic_device_default,
            ImageView.ScaleType.CENTER_INSIDE
        )

        binding.retryButton.setOnClickListener {
            navigateToOtaRetry()
        }

        binding.closeButton.setOnClickListener {
            requireActivity().finish()
        }

        binding.exitButton.setOnClickListener {
            requireActivity().finish()
        }
    }

    private fun navigateToOtaRetry() {
        findNavController().navigate(ResourceIds.action_jaldeTraOTAUpgradeFailedFragment_to_jaldeTraOTAUpgradeFragment)
    }

    companion object
}
