/*
 * Shows a device's tone-shift level on a horizontal scale, with a signed value text, a description
 * text and an action button that all follow that level. setupViews asks the view model to fetch
 * data, and setupListeners observes three view model values: the current level, the initial
 * displayed value and the Bravonix state. Moving the scale sends the level back through
 * setToneShift, and level updates return through onValueChanged. Scale positions are always the
 * level plus 5, and the device is handed to the view model the first time it is used.
 */
package com.quavorio.calvolin

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import app.ids.ResourceIds3
import app.ids.StringIds
import com.quavorio.BottomPopUpDialogFragment
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import app.databinding.HorizontalScaleBinding

class CalvoLinToneShifterDialog(
    private val context: Context,
    private val device: CalvoLinDevice
) : BottomPopUpDialogFragment() {

    /**
     * Inflated on first access, so createContentView and every handler share one binding.
     */
    private val binding by lazy {
        HorizontalScaleBinding.inflate(layoutInflater)
    }

    private val viewModel by lazy {
        // The device is set once, on the first access of viewModel, so every later observe or fetch
        // sees the device.
        viewModels<CalvoLinToneShifterViewModel>().value.also {
            it.device = device
        }
    }

    override fun createContentView() = binding.root

    override fun bindContent(view: View) {
        binding.icon.setOnClickListener { onCloseClick(it) }
        binding.actionButton.setOnClickListener { onApplyClick(it) }
        binding.scaleView.setOnValueChange { onScaleValueChange(it) }
    }

    override fun setupListeners() {
        viewModel.getToneShiftLevel().observe(this, ::onValueChanged)
        viewModel.getDisplayedToneShift().observe(this, ::onInitValueChanged)
        viewModel.getAssistantEnabled().observe(this, ::onBravonixChanged)
    }

    override fun setupViews() {
        viewModel.fetchData()
    }

    private fun onInitValueChanged(initValue: Int) {
        DebugLog2.debugTag(TAG) {
            initValueLogMessage(initValue)
        }

        with(binding.scaleView) {
            // The scale works in positions offset by 5 from the level, so an initial value of 0
            // places it at position 5 and -5 at position 0.
            setInitialValue(initValue + 5)
        }
    }

    private fun onBravonixChanged(isBravonixOn: Boolean) {
        DebugLog2.debugTag(TAG) {
            bravonixLogMessage(isBravonixOn)
        }
        // Once Bravonix is on, the dialog closes itself; a false value leaves it open.
        if (isBravonixOn){
            dismiss()
        }
    }

    /**
     * Level 0 is the unshifted state: the texts and middle line use the neutral color and the
     * button is disabled, while any other level uses the highlight color.
     */
    private fun onValueChanged(value: Int) {
        updateValueText(value)
        updateDescriptionText(value)
        updateButtonEnabled(value)

        with(binding.scaleView) {
            DebugLog2.debugTag(TAG) {
                valueLogMessage(value)
            }
            // This uses the same +5 offset as setInitialValue, so level 2 moves the scale to
            // position 7.
            setValue(value + 5)
            // The scale view's own context is used for the middle line color
            setMiddleBaseVerticalLineColor(
                if (value == 0) {
                    context.getColor(StringIds.neutralColor)
                } else {
                    context.getColor(StringIds.highlightColor)
                }
            )
        }
    }

    private fun updateButtonEnabled(value: Int) {
        // Disabled only when the level is exactly 0.
        binding.actionButton.isEnabled = value != 0
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateValueText(value: Int) {
        // Positive levels get an explicit plus sign, so 3 shows "+3", -3 shows "-3" and 0 shows
        // "0".
        binding.leftText.text = if (value > 0) "+$value" else "$value"
        binding.leftText.setTextColor(
            context.getColor(
                if (value == 0) {
                    StringIds.neutralColor
                } else {
                    StringIds.highlightColor
                }
            )
        )

    }

    private fun updateDescriptionText(value: Int) {
        binding.rightText.text = getString(
            if (value == 0) {
                ResourceIds3.toneShiftOriginalText
            } else {
                ResourceIds3.toneShiftChangedText
            }
        )
        binding.rightText.setTextColor(
            context.getColor(
                if (value == 0) {
                    StringIds.neutralColor
                } else {
                    StringIds.highlightColor
                }
            )
        )
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onApplyClick(view: View) {
        // The action button does not send the scale value; it only asks the view model to reset
        // the tone shift.
        viewModel.resetToneShift()
    }

    private fun onScaleValueChange(value: Int) {
        DebugLog.debug(TAG, "onValueChange() >>> $value")
        // Undoes the +5 offset, so scale position 7 becomes level 2 and position 5 becomes level
        // 0.
        viewModel.setToneShift(value - 5)
    }

    companion object {
        private const val TAG = "CalvoLinToneShifterDialog"
        private fun valueLogMessage(value: Int): String = "observeModel() >>> value changed, value: $value"
        private fun bravonixLogMessage(isBravonixOn: Boolean): String = "observeModel() >>> bravonix changed, isBravonixOn: $isBravonixOn"
        private fun initValueLogMessage(initValue: Int): String = "observeModel() >>> initValue changed, initValue: $initValue"
    }
}
