/*
 * Shows a bottom-sheet wheel date picker and reports the confirmed date to a caller-supplied
 * listener. When the view is created, the picker first gets today's date and the same colours and
 * settings. If the arguments carry a date string, it then gets the same setup again with that
 * date. The button label comes from the arguments. showDialog stores the listener before showing
 * the sheet, and onConfirmClicked hands it the wheel's current date.
 */
package com.galsaza.view.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.databinding.DatePickerBinding
import res.ColorIds
import app.util.DrawableTextUtils
import com.quavorio.widget.wheel.HMWheelDatePicker
import com.galsaza.view.oobe.BaseBottomDialogFragment
import logging.AppLogger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DatePickerDialogFragment: BaseBottomDialogFragment(),
    HMWheelDatePicker.OnDateSelectedListener {

    companion object {
        private val TAG = DatePickerDialogFragment::class.simpleName
    }
    private var listener: DateSelectListener? = null
    private var binding: DatePickerBinding?=null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Parses the optional date argument; dates are expected as four-digit year, two-digit month,
     * two-digit day.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DatePickerBinding.inflate(inflater, container, false)
        // Exposes this fragment to the data-binding layout, so the layout's views can reach its
        // public methods.
        binding?.dialogFragment = this
        AppLogger.debug("UI", "page=${DatePickerDialogFragment::class.java.simpleName}:onCreate")
        // Order matters: the argument date, applied second, overwrites the default of today set in
        // initView.
        initView()
        initDataFromArguments()

        return binding?.root
    }

    private fun initView() {
        setupDatePicker()
    }

    // Selects today's date; the year range ends at the current year.
    private fun setupDatePicker() {
        binding?.picker?.apply {
            val cal = Calendar.getInstance()
            val year = cal.get(Calendar.YEAR)
            val month = cal.get(Calendar.MONTH)
            val day = cal.get(Calendar.DAY_OF_MONTH)
            selectedYear = year
            // Calendar.MONTH is zero-based, so March reads 2 and becomes selectedMonth 3; the log
            // below prints the zero-based value.
            selectedMonth =  month + 1
            selectedDay =  day
            // The upper bounds for the month and day frames come from the same date being
            // selected.
            setMonthFrame(1, month + 1)
            setDayFrame(1, day)
            setYearFrame(1990, year)
            AppLogger.info("UI", "$TAG setupDatePicker: year:"
                    + year + ", month:" + month + ", day:" + day)
            setAtmospheric(true)
            isCyclic = false
            selectedItemTextColor = this@DatePickerDialogFragment.context?.getColor(ColorIds.wheelSelectedText)!!
            itemTextColor = this@DatePickerDialogFragment.context?.getColor(ColorIds.wheelItemText)!!
            setOnDateSelectedListener(this@DatePickerDialogFragment)
        }
    }

    private fun initDataFromArguments() {
        // Without a button_text argument the label key defaults to jbl_DONE, which
        // DrawableTextUtils turns into display text below.
        val buttonText = arguments?.getString("button_text")
            ?: "jbl_DONE"

         val dateTimestamp = arguments?.getString("date_format_string")
        if (dateTimestamp != null) {
            // A string not matching yyyy-MM-dd makes parse throw ParseException, which is not
            // caught here; with no argument the picker keeps today's date.
            val date = dateFormat.parse(dateTimestamp)
            if (date != null) {
                binding?.picker?.apply {
                    val cal = Calendar.getInstance()
                    cal.time = date
                    val year = cal.get(Calendar.YEAR)
                    val month = cal.get(Calendar.MONTH)
                    val day = cal.get(Calendar.DAY_OF_MONTH)
                    selectedYear = year
                    selectedMonth = month +1
                    selectedDay = day
                    setMonthFrame(1, month + 1)
                    setDayFrame(1, day)
                    setYearFrame(1990, year)
                    AppLogger.info("UI", "$TAG initData: year:" + year + ", month:" + month + ", day:" + day)
                    setAtmospheric(true)
                    isCyclic = false
                    selectedItemTextColor = this@DatePickerDialogFragment.context?.getColor(ColorIds.wheelSelectedText)!!
                    itemTextColor = this@DatePickerDialogFragment.context?.getColor(ColorIds.wheelItemText)!!
                    setOnDateSelectedListener(this@DatePickerDialogFragment)
                }
            }
        }

        binding?.button?.setBtnText(DrawableTextUtils.getDisplayString(buttonText))
    }


    /**
     * Does nothing if the view is gone or the picker has no current date, and does nothing if
     * showDialog never set a listener.
     */
    fun onConfirmClicked(){
        val currentDate = binding?.picker?.currentDate
        if (currentDate != null) {
            listener?.onDateConfirmed(currentDate)
        }
    }
    /**
     * Wheel scroll events are ignored; the date is read only on confirm.
     */
    override fun onDateSelected(
        picker: HMWheelDatePicker,
        date: Date?
    ) {

    }


    override fun onStart() {
        super.onStart()
    }
    override fun onClick(view: View?) {

    }
    interface DateSelectListener {
        fun onDateConfirmed(date: Date)
    }
    fun showDialog(fragmentManager: FragmentManager, listener: DateSelectListener) {
        // The listener is kept only in this field, so it must be set through this method before
        // the sheet can report a date.
        this.listener = listener
        this.show(fragmentManager, TAG)
    }

    fun setButtonType(btnType: Int) {
        // Has effect only after onCreateView has created the binding; an earlier call is silently
        // dropped.
        binding?.button?.setBtnType(btnType)
    }



}
