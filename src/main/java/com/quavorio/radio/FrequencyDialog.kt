/*
 * A bottom pop-up that lets the user tune the current station's frequency, either by dragging a
 * LoopScaleView or by stepping up or down by the manual seek step. It wraps past either end of the
 * band. onCreate sets the lateinit binding and configures the scale from radioInfo's setting and
 * current station. Each change is rounded to two decimals and shown through frequencyData. The new
 * value is then sent to the listener as a Station taken from radioInfo.deepCopy(), so the
 * constructor's radioInfo is not written by these methods. Call setListener to receive events;
 * until then they are dropped.
 */
package com.quavorio.radio

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavorio.BottomPopUpDialog
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import scan.ScanStationListBean
import app.databinding.LoopScaleBinding3
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Dialog for tuning the current station's frequency on a LoopScaleView or in fixed steps.
 */
class FrequencyDialog(context: Context, private val radioInfo: RadioInfo?) : BottomPopUpDialog(context) {
    interface FrequencyListener {
        fun onStepUp(newStation: RadioInfo.Station)
        fun onStepDown(newStation: RadioInfo.Station)
        fun onValueChanged(newStation: RadioInfo.Station)
    }

    companion object {}

    /**
     * Backs frequencyData and holds the formatted frequency text.
     */
    private val frequencyText = MutableLiveData<String>()
    private lateinit var binding: LoopScaleBinding3
    private var listener: FrequencyListener? = null
    val frequencyData: LiveData<String> get() = frequencyText

    /**
     * Does nothing without radioInfo. Each setting value that is null leaves the scale's matching
     * default in place.
     */
    private fun configureScale(binding: LoopScaleBinding3) {
        radioInfo ?: return

        radioInfo.setting?.manualSeekStep?.let { seekStep ->
            val frequencyStep = 0.5f / seekStep.toFloat()
            binding.loopScale.setScaleItemSize(frequencyStep.toInt())
        }

        radioInfo.setting?.startFrequency?.let { startValue -> binding.loopScale.setMinScaleValue(startValue.toFloat()) }
        radioInfo.setting?.endFrequency?.let { endValue -> binding.loopScale.setMaxScaleValue(endValue.toFloat()) }

        // Seeds both the text and the scale position from the current station, when it has a
        // frequency.
        radioInfo.currentStation?.frequency?.let { frequency ->
            val currentFrequency = frequency.toFloat()
            frequencyText.setValue(toFrequencyText(currentFrequency))
            binding.loopScale.setCurrentScale(currentFrequency)
        }

        binding.loopScale.setOnValueChangeListener(object : LoopScaleView.ValueChangeListener {
            override fun onValueChanged(newValue: Float) {
                // Rounds the raw scale value HALF_UP to two decimals, so 98.4567 becomes 98.46.
                val value = BigDecimal(newValue.toDouble()).setScale(2, RoundingMode.HALF_UP)
                    .toFloat()
                radioInfo.deepCopy().currentStation?.let { currentStation ->
                    currentStation.frequency = value
                    frequencyText.setValue(toFrequencyText(value))
                    listener?.onValueChanged(currentStation)
                }
            }

        })
    }

    /**
     * Starts from the text shown in textTitle, not from the stored frequency, so repeated calls
     * chain from the last shown value. Blank text does nothing, and text that BigDecimal cannot
     * parse throws. It needs onCreate to have run, and it needs start, end and seek step to be
     * non-null.
     */
    fun stepDown() {
        radioInfo ?: return
        val radioInfo = radioInfo.deepCopy()
        val setting = radioInfo.setting ?: return
        radioInfo.currentStation ?: return

        val curInputText = binding.textTitle.text.toString()
        val startStationFrequency = setting.startFrequency!!
        val endStationFrequency = setting.endFrequency!!
        val stepValue = setting.manualSeekStep!!

        if (curInputText.isNotBlank()) {
            var debugStationNumber = BigDecimal(curInputText).setScale(
                2,
                RoundingMode.HALF_UP
            ).toFloat()

            // wrap around to the end of the band
            if (debugStationNumber <= startStationFrequency) {
                // Pre-adding one step makes the subtraction below land exactly on the end. With a
                // start of 87.5, an end of 108.0 and a step of 0.1, the text 87.50 becomes 108.1,
                // then 108.0.
                debugStationNumber = endStationFrequency + stepValue
            }

            debugStationNumber -= stepValue
            // Re-rounds to clear Float drift from the subtraction, for example 98.29999 becomes
            // 98.3.
            debugStationNumber = BigDecimal(debugStationNumber.toDouble()).setScale(
                2,
                RoundingMode.HALF_UP
            ).toFloat()

            radioInfo.currentStation?.frequency = debugStationNumber
            frequencyText.setValue(toFrequencyText(debugStationNumber))
            binding.loopScale.setCurrentScale(debugStationNumber)
            radioInfo.currentStation?.let { currentStation ->
                listener?.onStepDown(currentStation)
            }
        }
    }

    /**
     * Mirrors stepDown in the upward direction, with the same preconditions, and reports through
     * onStepUp.
     */
    fun stepUp() {
        radioInfo ?: return
        val radioInfo = radioInfo.deepCopy()
        val setting = radioInfo.setting ?: return
        radioInfo.currentStation ?: return

        val curInputText = binding.textTitle.text.toString()
        val startStationFrequency = setting.startFrequency!!
        val endStationFrequency = setting.endFrequency!!
        val stepValue = setting.manualSeekStep!!

        if (curInputText.isNotBlank()) {
            var debugStationNumber = BigDecimal(curInputText).setScale(
                2,
                RoundingMode.HALF_UP
            ).toFloat()

            // wrap around to the start of the band
            if (debugStationNumber >= endStationFrequency) {
                // With a start of 87.5, an end of 108.0 and a step of 0.1, the text 108.00 becomes
                // 87.4, and the addition below gives 87.5.
                debugStationNumber = startStationFrequency - stepValue
            }

            debugStationNumber += stepValue
            debugStationNumber = BigDecimal(debugStationNumber.toDouble()).setScale(
                2,
                RoundingMode.HALF_UP
            ).toFloat()

            radioInfo.currentStation?.frequency = debugStationNumber
            frequencyText.setValue(toFrequencyText(debugStationNumber))
            binding.loopScale.setCurrentScale(debugStationNumber)
            radioInfo.currentStation?.let { currentStation ->
                listener?.onStepUp(currentStation)
            }
        }
    }

    fun closeDialog() {
        this.dismiss()
    }

    fun setListener(listener: FrequencyListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        // binding must be assigned here before stepUp or stepDown can run, since both read it.
        binding = LoopScaleBinding3.inflate(layoutInflater)
        binding.setLifecycleOwner(this)
        // Exposes the dialog to the layout as its viewModel variable.
        binding.setViewModel(this)
        configureScale(binding)
        setContentView(binding.root)
    }

    private fun toFrequencyText(frequency: Float): String {
        return ScanStationListBean.formatFrequency(frequency)
    }
}
