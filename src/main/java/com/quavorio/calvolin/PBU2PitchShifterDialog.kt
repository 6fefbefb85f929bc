/*
 * Bottom dialog for moving a pitch shift value on a horizontal scale and showing it as text. Scale
 * moves go through onScaleValueChange to the view model, which publishes the new value on
 * pitchLiveData. The observer of that value then redraws the text, the colors, the reset button
 * and the scale position. The scale works in positions and the view model in signed pitch values,
 * and SCALE_HALF_RANGE converts between them in both directions. syncedLiveData carries the value
 * read from the device and sets the scale's initial position.
 */
package com.quavorio.calvolin

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.viewModels
import com.quavorio.BottomPopUpDialogFragment
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import app.databinding.HorizontalScaleBinding
import ids.ColorIds
import app.ids.StringIds

class PBU2PitchShifterDialog(
    context: Context,
    private val device: CombinedDevice
) : BottomPopUpDialogFragment() {

    private var dismissCallback: (() -> Unit)? = null

    private val appContext: Context = context

    private val binding by lazy {
        HorizontalScaleBinding.inflate(layoutInflater)
    }

    /**
     * The view model is created on first use and scoped to this fragment by viewModels(). Because
     * this is lazy, the device is attached once and every later access returns the same instance.
     */
    private val viewModel by lazy {
        val viewModel: PBU2PitchShifterViewModel by viewModels()
        viewModel.apply {
            this.device = this@PBU2PitchShifterDialog.device
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun setupListeners() {
        // LiveData hands an observer its latest value when the observer becomes active, so the
        // starting 0 and any fetched value reach the view whenever fetchData runs.
        viewModel.pitchLiveData.observe(this) { value ->
            onValueChanged(value)
        }

        viewModel.syncedLiveData.observe(this) { value ->
            onInitialValueChanged(value)
        }
    }

    override fun setupViews() {
        viewModel.fetchData()
    }

    override fun bindContent(view: View) {
        binding.icon.setOnClickListener(::onCloseClick)

        binding.actionButton.setOnClickListener(::onResetClick)

        binding.scaleView.setOnValueChange { value ->
            onScaleValueChange(value.toInt())
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        DebugLog2.debug(TAG) { getDismissLogMessage() }

        dismissCallback?.invoke()
    }

    fun setOnDismissCallback(callback: (() -> Unit)?) {
        this.dismissCallback = callback
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onResetClick(view: View) {
        viewModel.resetPitch()
    }

    private fun onScaleValueChange(newValue: Int) {
        // Position to pitch: position 7 becomes 2, and position 2 becomes -3.
        viewModel.setTargetValue(newValue - SCALE_HALF_RANGE)
    }

    private fun setResetEnabled(value: Int) {
        // At 0 a reset would change nothing, because setTargetValue skips equal values.
        binding.actionButton.isEnabled = value != 0
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateValueText(value: Int) {
        // Only positive values need a sign added: 3 shows as "+3", while -3 already prints with
        // its minus.
        if (value > 0) {
            binding.leftText.text = "+$value"
        } else {
            binding.leftText.text = value.toString()
        }

        binding.leftText.setTextColor(appContext.getColor(if (value == 0) ColorIds.colorIdNeutral else ColorIds.colorIdActive))
    }

    private fun updateStatusText(value: Int) {
        binding.rightText.text = getString(
            if (value == 0) {
                StringIds.statusDefault
            } else {
                StringIds.statusCustom
            }
        )

        binding.rightText.setTextColor(appContext.getColor(if (value == 0) ColorIds.colorIdNeutral else ColorIds.colorIdActive))
    }

    private fun onValueChanged(value: Int) {
        updateValueText(value)
        updateStatusText(value)
        setResetEnabled(value)

        // Pitch to position: pitch 0 maps to position 5, and pitch -5 maps to position 0.
        binding.scaleView.setValue(value + SCALE_HALF_RANGE)
        binding.scaleView.setMiddleBaseVerticalLineColor(binding.scaleView.context.getColor(if (value == 0) ColorIds.colorIdNeutral else ColorIds.colorIdActive))
    }

    private fun onInitialValueChanged(value: Int) {
        binding.scaleView.setInitialValue(value + SCALE_HALF_RANGE)
    }

    companion object {
        private const val TAG = "PBU2PitchShifterDialog"

        // offset between a scale position and the pitch value it stands for
        private const val SCALE_HALF_RANGE = 5

        private fun getDismissLogMessage() = "onDismiss"
    }
}
