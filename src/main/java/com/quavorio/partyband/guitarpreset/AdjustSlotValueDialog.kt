/*
 * Shows a full-screen dialog with a scale control for editing one SlotValue, which the dialog
 * receives from its caller and then changes in place. onCreateView sets the scale's range and
 * starting position from the value's type. Every scale change then goes through applyValue, which
 * turns the UI integer back into the stored float, reports it to the caller's callback and
 * refreshes the top label. onStart stretches the window and styles the system bars.
 */
package com.quavorio.partyband.guitarpreset

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import app.databinding.PartyBandScaleBinding
import app.ids.DialogTheme
import app.ids.StringIds
import com.quavorio.isDarkMode
import com.quavorio.v5protocol.bean.devinfofeat.SlotValue

class AdjustSlotValueDialog(
    copySlotValue: SlotValue,
    private val onValueChanged: (SlotValue, Boolean) -> Unit,
) : DialogFragment() {

    /**
     * Null until onCreateView runs; applyValue is only wired up there, so it reads the binding
     * with !!.
     */
    var binding: PartyBandScaleBinding? = null
        private set

    private val slotValue = copySlotValue

    // Callbacks
    private fun applyValue(
        uiValue: Int,
        fromUser: Boolean,
    ) {
        // Writes into the same SlotValue object that is then passed to the callback, so the caller
        // receives the updated object itself; fromUser is passed through unchanged.
        slotValue.value = SlotValue.run { uiValue.uiIntValueToFloat(slotValue.type) }
        onValueChanged(slotValue, fromUser)
        binding!!.topLabel.text = slotValue.valueString()
    }

    override fun getTheme() = DialogTheme.fullScreenDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = PartyBandScaleBinding.inflate(layoutInflater)

        binding!!.bottomLabel.text = slotValue.type.getParamLabelRes()?.let {
            getString(it)
        }.orEmpty()

        binding!!.topLabel.text = slotValue.valueString()

        binding!!.scaleView.run {
            // The scale's bounds come from the slot type's integer range, and the current float is
            // mapped onto that range by valueToUiInt.
            maxValue = slotValue.type.intRange.last
            minValue = slotValue.type.intRange.first
            value = slotValue.valueToUiInt()
            onValueChanged = { uiValue, fromUser ->
                applyValue(uiValue, fromUser)
            }
        }

        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // Lets content draw behind the system bars; the light bar appearance, which gives dark
            // icons, is used only outside dark mode.
            WindowCompat.setDecorFitsSystemWindows(this, false)
            val insetsController = WindowCompat.getInsetsController(this, decorView)
            insetsController.isAppearanceLightStatusBars = !isDarkMode()
            insetsController.isAppearanceLightNavigationBars = !isDarkMode()
            setBackgroundDrawable(ColorDrawable(context.getColor(StringIds.dialogBackground)))
        }
    }
}
