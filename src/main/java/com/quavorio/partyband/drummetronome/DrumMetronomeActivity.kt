/*
 * Drives a tempo screen that works in either drum or metronome mode, picked once by
 * viewModel.isDrum(). setupViews wires each button, beat label and the circular slider to
 * DrumMetronomeViewModel calls. observeModel then renders the model's LiveData (title, bpm,
 * running, drum type, metronome beat, tap hint) and collects its tap and exit flows. The drum time
 * signature is picked on a separate screen whose result is written back into the model.
 */
package com.quavorio.partyband.drummetronome

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import app.click.setGone
import app.click.setInvisible
import app.click.setVisible
import app.databinding.PartyBandBinding
import com.blankj.utilcode.util.ActivityUtils
import com.quavorio.v5protocol.bean.devinfofeat.Beat
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumSequence
import com.quavorio.v5protocol.bean.devinfofeat.V5MetronomeSequence
import com.quavorio.v5protocol.bean.devinfofeat.V5MetronomeSequence.MBeat
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.view.pagesmsccontent.Toaster
import kotlinx.coroutines.launch
import res.ColorIds
import app.ids.DrawableRes
import app.ids.StringIds

class DrumMetronomeActivity : AppCompatBaseActivity() {

    companion object Launcher {
        /**
         * Packs the extras under the keys "type" and "uuid"; a non-Activity context would need
         * FLAG_ACTIVITY_NEW_TASK, which is not added here.
         */
        fun start(context: Context, type: Int, uuid: String) {
            val bundle = bundleOf(
                "type" to type,
                "uuid" to uuid
            )
            val intent = Intent(context, DrumMetronomeActivity::class.java)
                .apply { putExtras(bundle) }
            context.startActivity(intent)
        }
    }

    private val binding: PartyBandBinding by lazy { createBinding() }
    private val viewModel: DrumMetronomeViewModel by viewModels()

    /**
     * Built lazily on first use in setupViews; createBeatViews also sets each view's tag, which
     * onBeatViewClicked casts back to MBeat.
     */
    private val beatViews: List<TextView> by lazy { createBeatViews() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupViews()
        observeModel()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun createBinding(): PartyBandBinding = PartyBandBinding.inflate(layoutInflater)

    private fun setupViews() {
        binding.toolbar.backButton.setOnClickListener { onBackClicked() }

        binding.increaseButton.setOnClickListener { onIncreaseClicked() }
        binding.decreaseButton.setOnClickListener { onDecreaseClicked() }
        binding.playButton.setOnClickListener { onPlayClicked() }
        binding.tapButton.setOnClickListener { onTapTempoClicked(it) }

        binding.btnDrum44.setOnClickListener { onTimeSignatureClicked() }
        beatViews.forEach { view -> view.setOnClickListener { onBeatViewClicked(view) } }

        // Drum mode shows the single time-signature button, while metronome mode shows the group
        // holding the four beat labels.
        if (viewModel.isDrum()) {
            binding.rgMetronome.setGone()
            binding.btnDrum44.setVisible()
        } else {
            binding.rgMetronome.setVisible()
            binding.btnDrum44.setGone()
        }
        binding.circleSlider.onValueChange = { value, fromUser ->
            onBpmValueChanged(value, fromUser)
        }
    }

    private fun onTapTempoClicked(view: View) {
        viewModel.tapTempo()
        // Briefly switches the ring colour as tap feedback, then restores it 100 ms later if the
        // slider is still attached, so a closed screen is not touched.
        binding.circleSlider.switchRingColor()
        view.postDelayed(
            {
                if (binding.circleSlider.isAttachedToWindow) {
                    binding.circleSlider.switchRingColor(true)
                }
            }, 100
        )
    }

    private fun onTimeSignatureClicked() {
        // Without a device uuid the picker is not opened at all.
        val mac = viewModel.device?.uuid ?: return
        lifecycleScope.launch {
            // Suspends until the picker returns; null means no new type was chosen, so the model
            // is left unchanged.
            val newType = DrumTimeSignatureActivity.launch(
                this@DrumMetronomeActivity,
                mac,
                viewModel.drumType.value,
                viewModel.running.value!!
            )
            if (newType != null) viewModel.setDrumType(newType)
        }
    }

    private fun onBeatViewClicked(view: TextView) {
        val beat = view.tag as V5MetronomeSequence.MBeat
        viewModel.setMetronomeBeat(beat)
    }

    private fun onBpmValueChanged(value: Int, fromUser: Boolean) {
        if (!fromUser) viewModel.setBpm(value)
    }

    private fun onBackClicked() {
        finish()
    }

    private fun onIncreaseClicked() {
        viewModel.increaseBpm()
    }

    private fun onDecreaseClicked() {
        viewModel.decreaseBpm()
    }

    private fun onPlayClicked() {
        viewModel.toggleRunning()
    }

    @SuppressLint("SetTextI18n")
    private fun observeModel() {
        viewModel.title.observe(this) { showName(it) }
        // distinctUntilChanged skips re-rendering when the same bpm is posted again, so the slider
        // is not reset to an equal value.
        viewModel.bpm.distinctUntilChanged().observe(this) { showBpm(it) }
        viewModel.running.observe(this) { updateTapIcon(it) }
        lifecycleScope.launch {
            // Each tap event flashes the ring colour, without the delayed restore used for the
            // activity's own tap button.
            viewModel.tapEvents.collect { binding.circleSlider.switchRingColor() }
        }
        viewModel.drumType.observe(this) { showDrumType(it) }
        viewModel.metronomeBeat.observe(this) { highlightBeat(it) }

        // The tap hint swaps the bpm number for the tapping animation in the same spot, using
        // invisibility so the layout does not shift.
        viewModel.tapHint.distinctUntilChanged().observe(this) { toggleTapping(it) }

        lifecycleScope.launch {
            viewModel.events.collect { event ->
                when (event) {
                    // A forced exit shows a toast and finishes every activity above
                    // DeviceControlHybridActivity, leaving that screen open.
                    DrumSequenceState.ForceExit -> {
                        Toaster.showToast(getString(StringIds.forceExitMessage))
                        ActivityUtils.finishToActivity(DeviceControlHybridActivity::class.java, false)
                    }
                }
            }
        }
    }

    private fun showName(name: String) {
        binding.toolbar.nameText.setText(name)
    }

    private fun showBpm(bpm: Int) {
        binding.tvBpm.text = "$bpm"
        binding.circleSlider.setValue(bpm)
    }

    private fun updateTapIcon(running: Boolean) {
        binding.playButton.setImageResource(if (running) DrawableRes.icRunning else DrawableRes.icStopped)
        // Stopping always restores the ring colour, covering a flash that was still active when
        // playback ended.
        if (!running) binding.circleSlider.switchRingColor(true)
    }

    private fun showDrumType(type: V5DrumSequence.Type) {
        binding.btnDrum44.text = "${type.beat.beatName}\n${typeLabel(this, type)}"
        binding.modeIcon.apply {
            // The mode icon is shared with highlightBeat; here it shows only in drum mode with a
            // B128 beat, and whichever observer runs last sets its visibility.
            if (viewModel.isDrum() && type.beat == Beat.B128) setVisible() else setInvisible()
        }
    }

    private fun highlightBeat(beat: V5MetronomeSequence.MBeat) {
        // All four labels are reset first, so exactly one ends up highlighted.
        beatViews.forEach {
            it.setTextColor(getColor(ColorIds.beatText))
            it.setBackgroundResource(DrawableRes.bgBeat)
        }
        // The label names do not match the beats; the mapping follows createBeatViews, so B34, for
        // example, selects albumText.
        val textView: TextView = when (beat) {
            MBeat.B44 -> binding.durationText
            MBeat.B34 -> binding.albumText
            MBeat.B24 -> binding.artistText
            MBeat.B68 -> binding.elapsedText
        }
        textView.apply {
            setTextColor(getColor(ColorIds.beatTextSelected))
            setBackgroundResource(DrawableRes.bgBeatSelected)
        }
        binding.modeIcon.apply {
            // In metronome mode the icon shows only for B68.
            if (viewModel.isDrum().not() && beat == MBeat.B68) setVisible() else setInvisible()
        }
    }

    private fun toggleTapping(tapping: Boolean) {
        if (tapping) {
            binding.tvBpm.setInvisible()
            binding.lavTapping.setVisible()
        } else {
            binding.tvBpm.setVisible()
            binding.lavTapping.setInvisible()
        }
    }

    /**
     * Each label shows its beat's name and carries the MBeat as its tag; this mapping must stay in
     * step with the when in highlightBeat.
     */
    private fun createBeatViews(): List<TextView> {
        val artistText = binding.artistText.apply {
            text = MBeat.B24.beat.beatName
            tag = MBeat.B24
        }

        val albumText = binding.albumText.apply {
            text = MBeat.B34.beat.beatName
            tag = MBeat.B34
        }

        val durationText = binding.durationText.apply {
            text = MBeat.B44.beat.beatName
            tag = MBeat.B44
        }

        val elapsedText = binding.elapsedText.apply {
            text = MBeat.B68.beat.beatName
            tag = MBeat.B68
        }
        return listOf(artistText, albumText, durationText, elapsedText)
    }
}
