/*
 * Shows a bottom pop-up with a frequency scale set to a radio's band, and reports each frequency
 * change to a listener as a copy of the current station. onCreate inflates the binding, then
 * setupRadioScale sets the scale's range and spacing from radioInfo's setting and seeds the scale
 * and frequencyText from the current station. Dragging the scale, stepDown and stepUp all follow
 * one path: copy radioInfo, set the copy's station frequency, update frequencyText and the scale,
 * then call stationListener. stepDown and stepUp read binding.textView, so they work only after
 * onCreate has assigned the lateinit binding.
 */
package com.quavorio.portable.radio

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding.LoopScaleBinding
import com.quavorio.radio.LoopScaleView
import com.quavorio.BottomPopUpDialog
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import java.math.BigDecimal
import java.math.RoundingMode
import scan.ScanStationListBean

class FrequencyDialog(context: Context, private val radioInfo: RadioInfo?) :
    BottomPopUpDialog(context) {

    interface StationListener {
        fun onValueChanged(newStation: RadioInfo.Station)
        fun onStepDown(newStation: RadioInfo.Station)
        fun onStepUp(newStation: RadioInfo.Station)
    }

    private lateinit var binding: LoopScaleBinding
    private val frequencyText = MutableLiveData<String>()

    /**
     * Any setting field that is null leaves that scale property at the scale's own default. The
     * item size is (1 / step / 2) truncated: a step of 0.1 gives 10 / 2 = 5, a step of 0.05 gives
     * 10, and a step of 1 gives 0.
     */
    private fun setupRadioScale(binding: LoopScaleBinding) {
        radioInfo?.let { info ->
            info.setting?.manualSeekStep?.let { step ->
                binding.loopScale.setScaleItemSize((1 / step.toFloat() / 2).toInt())
            }

            info.setting?.startFrequency?.let { start ->
                binding.loopScale.setMinScaleValue(start.toFloat())
            }

            info.setting?.endFrequency?.let { end ->
                binding.loopScale.setMaxScaleValue(end.toFloat())
            }

            // The text and the scale position are seeded only when the current station has a
            // frequency. Otherwise the text stays unset until the first change.
            info.currentStation?.let { station ->
                station.frequency?.let { frequency ->
                    frequencyText.setValue(formatFrequency(frequency.toFloat()))
                    binding.loopScale.setCurrentScale(frequency.toFloat())
                }
            }

            binding.loopScale.setOnValueChangeListener(object : LoopScaleView.ValueChangeListener {
                override fun onValueChanged(newValue: Float) {
                    // Rounds the raw scale value half-up to two decimals before use, so 98.4567
                    // becomes 98.46. The text and the listener then see the same rounded number.
                    val formattedValue = BigDecimal(newValue.toDouble())
                        .setScale(2, RoundingMode.HALF_UP).toFloat()

                    // A fresh copy is made for every change, so the listener receives a station
                    // object of its own. With no current station, the change is dropped and the
                    // text is not updated.
                    val stationCopy = info.deepCopy().currentStation ?: return
                    stationCopy.frequency = formattedValue
                    frequencyText.setValue(formatFrequency(formattedValue))
                    stationListener?.onValueChanged(stationCopy)
                }

            })
        }
    }

    private fun formatFrequency(frequency: Float): String {
        return ScanStationListBean.formatFrequency(frequency)
    }

    fun getFrequencyText(): LiveData<String> {
        return frequencyText
    }

    /**
     * Starts from the text on screen, not from radioInfo's stored frequency. Blank text does
     * nothing. Text that is not a plain decimal makes the BigDecimal constructor throw
     * NumberFormatException. A null start, end or step throws through the !! checks.
     */
    fun stepDown() {
        radioInfo?.let { info ->
            val radioCopy = info.deepCopy()
            val station = radioCopy.currentStation ?: return
            val setting = radioCopy.setting

            setting?.let { radioSetting ->
                val displayedFrequency = binding.textView.text.toString()

                val start = radioSetting.startFrequency!!.toFloat()
                val end = radioSetting.endFrequency!!.toFloat()
                val step = radioSetting.manualSeekStep!!.toFloat()

                if (displayedFrequency.isNotBlank()) {
                    var decremented = BigDecimal(displayedFrequency)
                        .setScale(2, RoundingMode.HALF_UP).toFloat()

                    // Wrap around to the end of the band
                    if (decremented <= start) {
                        decremented = end + step
                    }
                    // Rounding to two decimals removes float residue such as 97.899994 from the
                    // subtraction before the value is stored and shown.
                    val freq = BigDecimal((decremented - step).toDouble())
                        .setScale(2, RoundingMode.HALF_UP).toFloat()

                    // This station belongs to the copy made above, so radioInfo's own station
                    // keeps its old frequency.
                    station.frequency = freq

                    frequencyText.setValue(formatFrequency(freq))
                    binding.loopScale.setCurrentScale(freq)

                    stationListener?.onStepDown(station)
                }
            }
        }
    }

    fun stepUp() {
        radioInfo?.let { info ->
            val radioCopy = info.deepCopy()
            val station = radioCopy.currentStation ?: return
            val setting = radioCopy.setting

            setting?.let { radioSetting ->
                val displayedFrequency = binding.textView.text.toString()

                val start = radioSetting.startFrequency!!.toFloat()
                val end = radioSetting.endFrequency!!.toFloat()
                val step = radioSetting.manualSeekStep!!.toFloat()

                if (displayedFrequency.isNotBlank()) {
                    var incremented = BigDecimal(displayedFrequency)
                        .setScale(2, RoundingMode.HALF_UP).toFloat()

                    // Wrap around to the start of the band
                    if (incremented >= end) {
                        incremented = start - step
                    }

                    val freq = BigDecimal((incremented + step).toDouble())
                        .setScale(2, RoundingMode.HALF_UP).toFloat()

                    station.frequency = freq

                    frequencyText.setValue(formatFrequency(freq))
                    binding.loopScale.setCurrentScale(freq)

                    stationListener?.onStepUp(station)
                }
            }
        }
    }

    fun closeDialog() {
        dismiss()
    }

    /**
     * Holds a single listener, replaced by each setStationListener call. While it is null, changes
     * still update the text and the scale but reach no one.
     */
    private var stationListener: StationListener? = null

    fun setStationListener(listener: StationListener) {
        this.stationListener = listener
    }

    /**
     * The binding must be assigned before setupRadioScale, which configures binding.loopScale. The
     * dialog is also set as the layout's presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)

        binding = LoopScaleBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.presenter = this
        setupRadioScale(binding)

        val binding: View = binding.root
        setContentView(binding)
    }

    companion object
}
