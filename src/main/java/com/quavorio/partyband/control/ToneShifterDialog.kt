/*
 * Shows a bottom pop-up with a horizontal scale for shifting a party band device's pitch, backed
 * by ToneShifterViewModel. Scale positions are the pitch plus 5, so position 7 sends pitch 2 and
 * pitch -3 shows at position 2. User input goes to the view model, and the observers here redraw
 * texts, colors, button state and scale from its LiveData.
 */
package com.quavorio.partyband.control

import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import com.quavorio.BottomPopUpDialogFragment
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.widget.BtnType
import app.databinding.HorizontalScaleBinding
import res.Colors
import res.Strings

class ToneShifterDialog(
    private val context: Context, private val device: PartyBandDevice
) : BottomPopUpDialogFragment() {

    private val binding by lazy { HorizontalScaleBinding.inflate(layoutInflater) }

    /**
     * Built on first use, this gives the view model its device before any call that reads the
     * lateinit field.
     */
    private val viewModel by lazy {
        val vm by viewModels<ToneShifterViewModel>()
        vm.device = device
        vm
    }


    override fun bindContent(view: View) {
        binding.icon.setOnClickListener {
            dismiss()
        }
        binding.actionButton.apply {
            disableBtnType = BtnType.Line
            setOnClickListener {
                viewModel.resetPitch()
            }
        }
        binding.scaleView.apply {
            setOnValueChange {
                // Subtracting 5 turns a scale position into a pitch, and applyPitch ignores a
                // value equal to the current one.
                viewModel.applyPitch(it.toInt() - 5)
            }
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun setupListeners() {
        // Each pitch change shows neutral colors at 0 and highlighted colors otherwise, and
        // enables reset only away from 0.
        viewModel.pitch.observe(this) { pitch ->
            binding.leftText.text = pitch.toString()
            binding.leftText.setTextColor(
                context.getColor(if (pitch == 0) Colors.textNeutral else Colors.textHighlight)
            )
            binding.rightText.text = getString(
                if (pitch == 0) Strings.pitchOriginal else Strings.pitchShifted
            )
            binding.rightText.setTextColor(
                context.getColor(if (pitch == 0) Colors.textNeutral else Colors.textHighlight)
            )
            binding.actionButton.isEnabled = pitch != 0
            binding.scaleView.apply {
                setValue(pitch + 5)
                setMiddleBaseVerticalLineColor(
                    context.getColor(if (pitch == 0) Colors.textNeutral else Colors.textHighlight)
                )
            }
        }
        viewModel.initialPitch.observe(this) { pitch ->
            // The scale view positions are the pitch offset by 5
            binding.scaleView.setInitialValue(pitch + 5)
        }
    }

    override fun setupViews() {
        viewModel.fetchData()
    }


}
