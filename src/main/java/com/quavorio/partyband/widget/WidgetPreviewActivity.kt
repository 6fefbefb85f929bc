/*
 * Demo screen that wires several custom widgets from one lazily inflated binding. onCreate sets
 * the content view first and then runs each setup step, which attaches click listeners, value
 * callbacks and coroutines on lifecycleScope. The looper and ring demos run timed coroutines that
 * lifecycleScope cancels when the activity is destroyed. The vertical scale and wheel callbacks
 * both write label3, so it shows whichever of the two changed last.
 */
package com.quavorio.partyband.widget

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.quavorio.partyband.guitarpreset.widget.KnobSize
import com.quavorio.partyband.tuner.ToneViewState
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.app.Splash2Activity
import app.databinding.LooperControlsBinding
import kotlin.random.Random
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WidgetPreviewActivity : AppCompatBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is first read here, so inflation happens at this point and every later setup
        // step uses this same instance.
        setContentView(binding.root)

        // Launches a coroutine and returns at once, so the setup steps below run without waiting
        // for the looper timeline.
        startLooperDemo()
        setupRingProgressDemo()
        setupSliderButtons()
        // setupVerticalScale runs after setupWheel, so its listeners on the shared buttons are the ones kept
        setupWheel()
        setupVerticalScale()
        setupHorizontalScale()

        binding.btnOpenSplash.setOnClickListener { openSplashActivity(it) }
        binding.btnNoAction.setOnClickListener { onEmptyClick(it) }

        setupPresetKnob()
        setupToneView()
    }

    /**
     * lazy inflates once, on first access, which needs layoutInflater and so must happen inside or
     * after onCreate.
     */
    private val binding by lazy { LooperControlsBinding.inflate(layoutInflater) }

    private fun startLooperDemo() {
        lifecycleScope.launch {
            // Timeline: recording starts at 3 s, and at 13 s the duration is set and playback
            // begins.
            delay(3000)
            binding.looperView.startFreeHandRecord()

            delay(10000)


            // Set before startFreeHandPlay so that playback starts with a 10000 ms total duration.
            binding.looperView.totalDurationMs = 10000

            binding.looperView.startFreeHandPlay()
            delay(10000)

        }
    }

    private fun setupRingProgressDemo() {
        // The catch covers only the wiring; errors raised later inside the click handlers or the
        // launched loop are not caught here.
        try {
            val ringProgressView = binding.viewWidgetCircleProgress
            val ringProgressViewSecond = binding.viewWidgetCircleProgress2
            val tvCurrentValue = binding.tvShowValue1
            binding.btnRingDecrease.setOnClickListener { decreaseRingValues(ringProgressView, ringProgressViewSecond, tvCurrentValue, it) }
            binding.btnRingIncrease.setOnClickListener { increaseRingValues(ringProgressView, ringProgressViewSecond, tvCurrentValue, it) }
            val editText = binding.etEdit
            binding.btnApplyValue.setOnClickListener { applyTypedValue(editText, ringProgressView, tvCurrentValue, it) }

            lifecycleScope.launch {
                // Runs every 3 seconds until lifecycleScope is cancelled; Random.nextInt(max)
                // returns 0 to max-1 and throws if max is not positive.
                while (true) {
                    delay(3.seconds)
                    ringProgressView.setValue(Random.nextInt(ringProgressView.maxValue))
                    ringProgressViewSecond.setValue(Random.nextInt(ringProgressView.maxValue))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun decreaseRingValues(
        ringProgressView: CircularRingProgressView,
        ringProgressViewSecond: CircularRingProgressView,
        tvCurrentValue: TextView,
        view: View
    ) {
        // Steps down by 20 but up by 10, so one decrease undoes two increases.
        ringProgressView.setValue(ringProgressView.getValue() - 20)
        ringProgressViewSecond.setValue(ringProgressViewSecond.getValue() - 20)
        // The label shows only the first ring's value, never the second's.
        tvCurrentValue.text = String.format("%.2f", ringProgressView.getValue())
    }

    private fun increaseRingValues(
        ringProgressView: CircularRingProgressView,
        ringProgressViewSecond: CircularRingProgressView,
        tvCurrentValue: TextView,
        view: View
    ) {
        ringProgressView.setValue(ringProgressView.getValue() + 10)
        ringProgressViewSecond.setValue(ringProgressViewSecond.getValue() + 10)
        tvCurrentValue.text = String.format("%.2f", ringProgressView.getValue())
    }

    private fun applyTypedValue(
        editText: EditText,
        ringProgressView: CircularRingProgressView,
        tvCurrentValue: TextView,
        view: View
    ) {
        try {
            Log.i("CircularRingProgressView", editText.text.toString())
            // toInt throws NumberFormatException on empty or non-numeric text; the catch below
            // then skips the label update. Only the first ring is set.
            ringProgressView.setValue(editText.text.toString().toInt(), true)
            tvCurrentValue.text = String.format("%.2f", ringProgressView.getValue())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun setupSliderButtons() {
        binding.btnSliderDecrease.setOnClickListener { decreaseSlider(it) }
        binding.btnSliderIncrease.setOnClickListener { increaseSlider(it) }
    }

    private fun decreaseSlider(it: View) {
        // Changes by 10 per tap, the same step in both directions.
        binding.circleSliderView.setValue(binding.circleSliderView.getValue() - 10)
    }

    private fun increaseSlider(it: View) {
        binding.circleSliderView.setValue(binding.circleSliderView.getValue() + 10)
    }

    private fun setupHorizontalScale() {
        binding.horizontalScaleView.apply {
            // 4400 lies inside the range set next; with formatScaleText the ticks read 420.0 to
            // 460.0 and the standard value 440.0.
            setStandardValue(4400)
            setValueRange(4200..4600)
            setOnValueChanged { value: Int, finish: Boolean ->
                updateValueText(value, finish)
            }
            setOnDrawScaleText { value: Int -> formatScaleText(value) }
        }
    }

    private fun updateValueText(value: Int, finish: Boolean) {
        // finish is ignored, so the label updates on every change, including during a drag.
        binding.label1.text = value.toString()
    }

    private fun formatScaleText(value: Int): String {
        // Shows the value divided by ten, e.g. 4415 becomes "441.5".
        return (value / 10.0f).toString()
    }

    private fun openSplashActivity(it: View) {
        val context = it.context
        val configBundle = bundleOf()
        // The extras carry the "uuid" key into Splash2Activity through the intent below.
        configBundle.putString("uuid", "xxxxx")

        val intent = Intent(context, Splash2Activity::class.java)
        intent.putExtras(configBundle)
        context.startActivity(intent)
    }

    private fun onEmptyClick(it: View) {

    }

    /**
     *  垂直量表
     */
    private fun setupVerticalScale() {
        binding.btnScaleDecrease.setOnClickListener {
            // Changes by 1 per tap.
            binding.verticalScaleView.value = binding.verticalScaleView.value - 1
        }
        binding.btnScaleIncrease.setOnClickListener {
            binding.verticalScaleView.value = binding.verticalScaleView.value + 1
        }
        // isDragging is ignored, so label3 also updates mid-drag.
        binding.verticalScaleView.onValueChanged = { value, isDragging ->
            binding.label3.text = value.toString()
        }
    }

    /**
     *  量表轮
     */
    private fun setupWheel() {
        binding.btnScaleDecrease.setOnClickListener {
            val dragVelocity = Math.abs(Random.nextInt() % 30)
            binding.scaleWheelView.value = binding.scaleWheelView.value - 1
        }
        binding.btnScaleIncrease.setOnClickListener {
            val dragVelocity = Math.abs(Random.nextInt() % 30)
            binding.scaleWheelView.value = binding.scaleWheelView.value + 1
        }
        // Sets the direction explicitly instead of relying on the view's default.
        binding.scaleWheelView.reverse = false

        // Writes the same label3 as the vertical scale callback.
        binding.scaleWheelView.onValueChange = { value: Int, total: Int, isDragging: Boolean, isMax: Boolean ->
            binding.label3.text = value.toString()
        }
    }

    private fun setupPresetKnob() {
        binding.presetKnobView.let {
            it.size = KnobSize.L
            // 0xFFFF8686 is a Long literal in Kotlin because it exceeds Int.MAX_VALUE, so toInt()
            // is needed to get the ARGB int; the FF alpha makes it opaque.
            it.color = 0xFFFF8686.toInt()
            it.valueRange = 2..6
            // Set after valueRange, so 4 is applied against the range 2..6 and sits inside it.
            it.value = 4
        }
    }

    private fun setupToneView() {
        binding.toneView.let {
            it.toneName = "A#2"
            // The state is set after the tone name, so the view shows "A#2" in its Highlight
            // state.
            it.state = ToneViewState.Highlight
        }
    }

    companion object
}
