/*
 * Shows a bottom pop-up for adjusting the tuner reference pitch, driven by a fragment-scoped
 * TunerViewModel2. setupListeners creates the view model, gives it the device and starting value,
 * observes valueState and then asks for the initial value. Every emitted state repaints the Hz
 * text, status text, reset button and scale together. bindContent sends button taps and scale
 * drags to the view model. The vm field is assigned only in setupListeners, so the click handlers
 * rely on it having run first.
 */
package com.quavorio.partyband.tuner

import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import app.R
import com.quavorio.BottomPopUpDialogFragment
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerTempo
import com.quavorio.widget.BtnType
import app.databinding.PartyBandScaleBinding2

class TunerPitchDialog(
    private val context: Context,
    private val initValue: V5TunerTempo,
    private val device: PartyBandDevice
) : BottomPopUpDialogFragment() {

    /**
     * Set in setupListeners from the fragment's viewModels delegate; there is no null check before
     * use.
     */
    private lateinit var vm: TunerViewModel2

    /**
     * Inflated on first access, so createContentView and every update method work on the same view
     * tree.
     */
    private val binding by lazy {
        PartyBandScaleBinding2.inflate(layoutInflater)
    }

    /**
     * One state object drives all four views, so they never show different values.
     */
    private fun applyState(state: TunerPitchValueState) {
        updateHzText(state)
        updateStatusText(state)
        updateButton(state)
        updateScale(state)
    }

    private fun updateButton(state: TunerPitchValueState) {
        // Reset can be tapped only while state.isChanged is true.
        binding.resetButton.isEnabled = state.isChanged
    }

    private fun updateScale(state: TunerPitchValueState) {
        binding.scaleView.setValue(state.value.hzInt)
    }

    private fun updateStatusText(state: TunerPitchValueState) {
        val statusText = binding.statusText
        if (state.isChanged) {
            statusText.text = getString(R.string.tuner_pitch_not_default)
            statusText.setTextColor(requireContext().getColor(R.color.color_light_green))
        } else {
            statusText.text = getString(R.string.tuner_pitch_default)
            statusText.setTextColor(requireContext().getColor(R.color.color_gray_4))
        }
    }

    private fun updateHzText(state: TunerPitchValueState) {
        binding.hzText.text = state.valueString
        if (state.isChanged) {
            binding.hzText.setTextColor(context.getColor(R.color.color_light_green))
        } else {
            binding.hzText.setTextColor(context.getColor(R.color.color_gray_4))
        }
    }

    // Scale values are tenths of a hertz.
    private fun formatHz(value: Int): String {
        // Float division keeps the tenth, so 4405 becomes "440.5".
        return (value / 10f).toString()
    }

    override fun setupViews() {}

    override fun bindContent(view: View) {
        binding.saveButton.setOnClickListener {
            // The value is committed before the dialog closes, so a save is not lost when the
            // fragment goes away.
            vm.commitValue()
            dismiss()
        }
        binding.resetButton.apply {
            setOnClickListener {
                vm.resetToDefault()
            }
            disableBtnType = BtnType.Line
        }
        binding.stepUpButton.setOnClickListener {
            vm.stepUp()
        }
        binding.stepDownButton.setOnClickListener {
            vm.stepDown()
        }
        binding.scaleView.apply {
            // In tenths, this marks 440.0 Hz as standard and limits the scale to 420.0 through
            // 460.0 Hz.
            setStandardValue(4400)
            setValueRange(4200..4600)
            // The scale's value is truncated to an Int before it reaches the view model, and the
            // second callback argument is ignored.
            setOnValueChanged { value, _ ->
                vm.updateTargetValue(value.toInt())
            }
            // Tick labels go through formatHz, so a tick at 4425 reads "442.5".
            setOnDrawScaleText { value -> formatHz(value.toInt()) }
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun setupListeners() {
        // Reading value forces the view model to be created now, so device and initValue are set
        // before anything observes it.
        val viewModel = viewModels<TunerViewModel2>().value
        viewModel.device = device
        viewModel.initValue = initValue
        vm = viewModel
        vm.valueState.observe(this) { state ->
            applyState(state)
        }
        // Called after observe so the first state reaches applyState.
        vm.showInitValue()
    }
}
