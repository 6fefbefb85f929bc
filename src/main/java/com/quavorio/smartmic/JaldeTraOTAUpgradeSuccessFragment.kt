/*
 * Shows the OTA success screen with the device image and model name from the shared
 * MicSmartOtaViewModel. Back handling and both buttons go through isBackEnabled, which reports
 * RESULT_OK with a true Bundle_Ota_Result extra to the caller and finishes the activity.
 */
package com.quavorio.smartmic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import app.databinding.ButtonPanelBinding2
import app.ids.DrawableRes
import com.quavorio.hkone.ImageLoader
import com.quavorio.smartmic.base.BaseBackFragment
import com.galsaza.utils.ClickUtils

class JaldeTraOTAUpgradeSuccessFragment : BaseBackFragment() {

    private val viewModel: MicSmartOtaViewModel by activityViewModels()

    private val binding: ButtonPanelBinding2 by lazy {
        ButtonPanelBinding2.inflate(layoutInflater)
    }

    /**
     * Always returns false. The result is set and the activity finished only when
     * ClickUtils.isFastClickWithinInterval(500) returns false, so taps that it rejects do nothing.
     */
    override fun isBackEnabled(): Boolean {
        // Prevent spam clicks
        if (!ClickUtils.isFastClickWithinInterval(500)) {
            // Set result to indicate OTA success when going back
            activity?.apply {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("Bundle_Ota_Result", true) // OTA completed successfully
                })
            }
            activity?.finish()
        }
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

        // The title shows the model name instead of a fixed string.
        binding.titleText.text = viewModel.deviceModel

        // Setup button listeners with safe clicks
        binding.button.setOnClickListener {
            // Calling isBackEnabled directly gives the button the same throttle and result as
            // back, and its returned false is ignored.
            isBackEnabled()
        }
        binding.rightIcon.setOnClickListener {
            isBackEnabled()
        }
    }

    companion object
}
