/*
 * Shows a bottom pop-up with an hour and minute wheel and reports the chosen time to a listener.
 * The picker is restricted to the range 0–23 for hours and 0–59 for minutes. Confirm passes the
 * selection to the listener and then dismisses the pop-up. Cancel, or a tap on the divider,
 * dismisses it without calling the listener.
 */
package bedtime

import android.content.Context
import android.os.Bundle
import android.view.View
import com.quavorio.BottomPopUpDialog
import com.quavorio.log.DebugLog
import com.zalsabex.font.FontManager
import app.databinding.AlarmPickerBinding
import app.ids.FontRes
import app.ids.StringIds

class BedtimeDurationPickerDialog(context: Context) : BottomPopUpDialog(context) {

    companion object {
        private const val TAG = "BedtimeDurationPickerDialog"
    }

    /**
     * Receives the hour and minute shown on the wheels at confirm time. When null, confirm only
     * dismisses.
     */
    private var onDurationSelected: ((startHour: Int, startMinute: Int) -> Unit)? = null

    /**
     * The binding is lazy, so whichever of showWithTime or onCreate touches it first inflates the
     * layout, and both then share that instance.
     */
    private val binding: AlarmPickerBinding by lazy { AlarmPickerBinding.inflate(layoutInflater) }
    /**
     * Starts at 0 and gets its real value from the resource in onCreate. setupPicker reads it
     * afterwards.
     */
    private var selectedColor: Int? = 0

    fun setOnDurationSelected(listener: ((startHour: Int, startMinute: Int) -> Unit)?) {
        this.onDurationSelected = listener
    }

    private fun setupPicker() {
        binding.alarmPicker.apply {
            setAtmospheric(true)
            setCurtain(true)
            setCurtainColor(0)
            setHourFrame(0, 23)
            setMinuteFrame(0, 59)
            setSelectedItemTextColor(selectedColor ?: 0)
            setTypeface(FontManager.getInstance().getTypeface(FontRes.wheel_font))
        }
    }

    fun showWithTime(startHour: Int, startMinute: Int) {
        binding.alarmPicker.apply {
            // The selection is written before show(). For example, showWithTime(22, 15) puts the
            // wheels at 22:15, and confirming right away reports (22, 15).
            setSelectedHour(startHour)
            setSelectedMinute(startMinute)
        }

        DebugLog.debug(TAG, "${binding.alarmPicker.selectedHour}:${binding.alarmPicker.selectedMinute}")

        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedColor = context.getColor(StringIds.wheel_selected_text)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(binding.root)
        setupPicker()
    }

    override fun onStart() {
        super.onStart()
        // Binding here replaces the listeners on each start, so each view keeps one handler.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.dividerView.setOnClickListener { onDismissClick(it) }
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
        binding.cancelButton.setOnClickListener { onCloseClick(it) }
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        DebugLog.debug(TAG, "starHourtime=${binding.alarmPicker.selectedHour} endMintime=${binding.alarmPicker.selectedMinute}")
        // The listener runs before dismiss(), so it sees the wheel values while the dialog is
        // still showing.
        onDurationSelected?.invoke(
            binding.alarmPicker.selectedHour,
            binding.alarmPicker.selectedMinute
        )
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
}
