/*
 * Drives the in-progress OTA screen: once the view is created it checks the dongle, starts the
 * view model's work and renders its LiveData. otaState decides navigation, going to the success
 * screen on OTAState.OTAComplete or to the connection-failed screen on transfer, install or
 * reconnect errors. The percentage and remainingTimeMs values feed the progress bar and the
 * subtitle. The screen is kept on from onCreate until onDestroy, which also calls stopOta on the
 * shared view model.
 */
package com.quavorio.smartmic

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.databinding.ProgressItemBinding
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.ids.StringRes
import com.quavorio.hkone.ImageLoader
import com.quavorio.log.DebugLog2
import com.quavorio.smartmic.base.BaseBackFragment
import kotlin.math.max

class JaldeTraOTAUpgradeFragment : BaseBackFragment() {

    private val viewModel: MicSmartOtaViewModel by activityViewModels()
    private val binding: ProgressItemBinding by lazy { ProgressItemBinding.inflate(layoutInflater) }

    override fun isBackEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ImageLoader.loadImage(
            binding.imgDevice, viewModel.getMainDeviceImgPath(),
            DrawableRes.ic_device_default, DrawableRes.ic_device_default, ImageView.ScaleType.CENTER_INSIDE
        )
        // INVISIBLE rather than GONE keeps the image's layout space.
        binding.imageThird.visibility = View.INVISIBLE

        // Each emission is split into a state and an error. Any of the three failure errors
        // overrides the state, and all other errors fall through to the state switch.
        viewModel.otaState.observe(viewLifecycleOwner) { (state, error) ->
            if (error != OtaError.TransferFail && error != OtaError.InstallFail && error != OtaError.ReconnectFail) {
                when {
                    state == OTAState.Installing -> {
                        binding.statusText.text = getString(StringRes.ota_installing)
                        binding.progressBar.setProgress(0f, "0 %")
                    }
                    state == OTAState.Transferring -> {
                        binding.statusText.text = getString(StringRes.ota_transferring)
                    }
                    state == OTAState.OTAComplete -> {
                        // Navigation runs only while the fragment is added and visible, so an
                        // emission that arrives while it is not shown does not navigate.
                        if (isAdded && isVisible) findNavController().navigate(ResourceIds.action_jaldeTraOTAUpgradeFragment_to_jaldeTraOTAUpgradeSuccessFragment)
                    }
                }
            } else if (isAdded && isVisible) {
                // The failure screen gets type 1 when the dongle still reports prepared and type 2
                // otherwise, which is the same type used when the flow could not start.
                if (JaldeTraMicOTAManagerImpl.isDonglePrepared()) {
                    findNavController().navigate(
                        ResourceIds.action_jaldeTraOTAUpgradeFragment_to_jaldeTraConnectionFailedFragment,
                        bundleOf("type" to 1)
                    )
                } else {
                    findNavController().navigate(
                        ResourceIds.action_jaldeTraOTAUpgradeFragment_to_jaldeTraConnectionFailedFragment,
                        bundleOf("type" to 2)
                    )
                }
            }
        }

        viewModel.percentage.observe(viewLifecycleOwner) { updateProgress(it) }
        viewModel.remainingTimeMs.observe(viewLifecycleOwner) { updateRemainTime(it) }

        // This is called after the observers are attached, so updates produced once the flow
        // starts are rendered.
        startOtaFlow()
    }

    private fun startOtaFlow() {
        DebugLog2.debug(logTag) { "initSmartManager" }
        if (JaldeTraMicOTAManagerImpl.isDonglePrepared()) {
            resetProgress()
            binding.statusText.text = getString(StringRes.ota_transferring)
            binding.subtitleText.text = ""
            startTransfer()
        } else navigateToConnectionFailed()
    }

    private fun resetProgress() {
        if (activity == null) return
        updateProgress(0)
    }

    @SuppressLint("SetTextI18n")
    private fun startTransfer() {
        DebugLog2.debug(logTag) { "startTransferJob" }
        viewModel.startObserving()
    }

    @SuppressLint("SetTextI18n")
    private fun updateProgress(progress: Int) {
        var value = progress
        DebugLog2.debug(logTag) { "OTA_UPGRADE updateProgressValue() Download Length UI update current $value" }
        // Negative values are shown as 0, so -3 becomes "0 %". There is no upper clamp.
        value = max(0, value)
        binding.progressBar.setProgress(value.toFloat(), "$value %")
    }

    @SuppressLint("SetTextI18n")
    private fun updateRemainTime(remainingMillis: Long) {
        // Milliseconds are first cut to whole seconds, then rounded to the nearest minute with a
        // minimum of 1. For example, 150000 ms gives 150 s, and 2.5 + 0.5 gives 3 minutes, while 0
        // ms still shows 1.
        val req = max(1, (remainingMillis / 1000 / 60f + 0.5f).toInt())
        binding.subtitleText.text = getString(StringRes.ota_remaining_minutes, req)
    }

    private fun navigateToConnectionFailed() {
        findNavController().navigate(
            ResourceIds.action_jaldeTraOTAUpgradeFragment_to_jaldeTraConnectionFailedFragment,
            bundleOf("type" to 2)
        )
    }

    override fun onDestroy() {
        // The view model's work is stopped before the keep-screen-on flag set in onCreate is
        // cleared.
        viewModel.stopOta()
        DebugLog2.debug(logTag) { "MicSmartOTAUpgradeFragment  onDestroy" }
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    companion object
}
