/*
 * Shows a bottom pop-up whose texts switch between two string sets as the view model's enabled
 * state changes, and whose three clickable views report back to an optional listener before
 * dismissing. The view model gets this dialog's device the first time it is accessed. setupViews
 * asks it to refresh, and setupListeners observes the result.
 */
package com.quavorio.product.setting

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import com.quavorio.BottomPopUpDialogFragment
import com.quavorio.discover.bean.CalvoLinDevice
import app.databinding.ListItemBinding3
import res.R

/**
 * Bottom dialog asking to confirm an LE Audio change for a device.
 * Texts follow the enabled state reported by the view model.
 */
class LeAudioConfirmDialog(
    private val device: CalvoLinDevice,
    private val listener: ConfirmListener?
) : BottomPopUpDialogFragment() {

    /**
     * Inflated once on first use, so the root returned as the content view is the same binding
     * that later calls update.
     */
    private val binding by lazy { inflateBinding() }
    private val viewModel: DeviceViewModel by lazy { createViewModel() }

    override fun createContentView(): LinearLayout {
        return binding.root
    }

    override fun setupViews() {
        viewModel.refreshEnabledState()
    }

    override fun bindContent(contentView: View) {
        binding.detailText.setOnClickListener { onConfirmClick(it) }
        binding.titleText.setOnClickListener { onCancelClick(it) }
        binding.firstImage.setOnClickListener { onNegativeClick(it) }
    }

    override fun setupListeners() {
        // The observer is tied to the dialog fragment's lifecycle, so updates stop once the dialog
        // is destroyed.
        viewModel.enabledState.observe(this) { isEnabled ->
            applyConnectionState(isEnabled)
        }
    }

    private fun onConfirmClick(v: View) {
        // With a null listener the click only dismisses.
        listener?.onConfirm()
        dismiss()
    }

    private fun onCancelClick(v: View) {
        listener?.onCancel()
        dismiss()
    }

    private fun onNegativeClick(v: View) {
        // The image reports cancel, the same as the title text.
        listener?.onCancel()
        dismiss()
    }

    /**
     * Receives the enabled state: true shows the close strings, false shows the open strings.
     */
    private fun applyConnectionState(isConnected: Boolean) {
        if (isConnected) {
            binding.actionText.setText(R.string.s2_product_le_key_close_headline)
            binding.subtitleText.setText(R.string.key_s2_product_le_headline_content)
            binding.detailText.setText(R.string.s2_product_le_key_close_content)
        } else {
            binding.actionText.setText(R.string.s2_product_le_key_open_headline)
            binding.subtitleText.setText(R.string.s2_product_le_dolby_headling_content)
            binding.detailText.setText(R.string.s2_product_le_key_open_content)
        }
    }

    private fun inflateBinding(): ListItemBinding3 {
        return ListItemBinding3.inflate(layoutInflater)
    }

    private fun createViewModel(): DeviceViewModel {
        return viewModels<DeviceViewModel>().value.apply {
            // Runs only once because of the lazy delegate, so later device changes would not reach
            // the view model.
            device = this@LeAudioConfirmDialog.device
        }
    }

    interface ConfirmListener {
        /**
         * The empty default bodies let implementers override only the callback they need.
         */
        fun onConfirm() {}
        fun onCancel() {}
    }
}
