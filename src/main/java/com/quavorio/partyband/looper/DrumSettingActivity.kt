/*
 * Lets the user choose a drum beat or metronome time signature plus a tempo, then returns the
 * choice to a suspended caller. launchForResult registers a one-shot local-broadcast receiver,
 * starts the activity and suspends until a LooperDrumData or null arrives. All selection state
 * lives in DrumSettingViewModel LiveData: beat views and tempo controls call into the view model,
 * and observers repaint the highlight and the BPM text. isDrum() picks drum mode (beat list and
 * recycler) or metronome mode (metronome group). finish() always sends resultData, which only Done
 * sets; any other exit restores the view model's settings and sends null.
 */
package com.quavorio.partyband.looper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.quavorio.v5protocol.bean.devinfofeat.Beat
import com.quavorio.v5protocol.bean.devinfofeat.V5DrumSequence
import com.quavorio.v5protocol.bean.devinfofeat.V5MetronomeSequence
import com.quavorio.widget.AppCompatBaseActivity
import app.databinding.RecyclerLayoutBinding
import ext.sendNullableRouteResult
import app.click.setGone
import app.click.setVisible
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import res.ColorIds
import res.DrawableIds
import app.ids.StringIds
import res.ViewIds

class DrumSettingActivity : AppCompatBaseActivity(), View.OnClickListener {

    companion object {

        /**
         * Suspends the calling coroutine until a broadcast with this activity's result action
         * arrives, then returns the LooperDrumData it carries, or null.
         */
        suspend fun launchForResult(context: Context, uuid: String, isDrum: Boolean): LooperDrumData? {
            val bundle = bundleOf("uuid" to uuid, "isDrum" to isDrum)
            val deferred = CompletableDeferred<LooperDrumData?>()
            // Both names are built from the class name, e.g.
            // "com.quavorio.partyband.looper.DrumSettingActivity.routeResultAction", so they stay
            // distinct from other activities' result routes.
            val resultAction = DrumSettingActivity::class.java.name + ".routeResultAction"
            val resultKey = DrumSettingActivity::class.java.name + ".routeResult"
            // the result comes back as a local broadcast
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(receiverContext: Context?, intent: Intent?) {
                    if (intent?.action != resultAction) return
                    // Unregistering before completing means each launch consumes at most one
                    // result.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
                    // The safe cast turns a missing or wrongly typed extra into null, so the
                    // caller cannot tell it apart from a cancel.
                    @Suppress("DEPRECATION")
                    deferred.complete(intent?.extras?.get(resultKey) as? LooperDrumData)
                }
            }
            // The receiver is registered before startActivity so that a result sent at any point
            // after launch is caught.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter(resultAction))
            val intent = Intent(context, DrumSettingActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
            return deferred.await()
        }

    }

    private val binding by lazy { RecyclerLayoutBinding.inflate(layoutInflater) }

    private val viewModel: DrumSettingViewModel by viewModels()

    /**
     * Each view's tag holds the protocol value for the current mode, while the label always comes
     * from Beat; in metronome mode the 4/3 view is tagged MBeat.B34 and the 12/8 view gets a null
     * tag.
     */
    private val beatViews by lazy {
        binding.run {
            listOf(
                tvBeat44.apply { text = Beat.B44.beatName; tag = if (!viewModel.isDrum()) V5MetronomeSequence.MBeat.B44 else Beat.B44 },
                tvBeat43.apply { text = Beat.B43.beatName; tag = if (!viewModel.isDrum()) V5MetronomeSequence.MBeat.B34 else Beat.B43 },
                tvBeat42.apply { text = Beat.B42.beatName; tag = if (!viewModel.isDrum()) V5MetronomeSequence.MBeat.B24 else Beat.B42 },
                tvBeat68.apply { text = Beat.B68.beatName; tag = if (!viewModel.isDrum()) V5MetronomeSequence.MBeat.B68 else Beat.B68 },
                tvBeat128.apply { text = Beat.B128.beatName; tag = if (!viewModel.isDrum()) null else Beat.B128 },
            )
        }
    }

    /**
     * Stays null unless Done is pressed; finish() uses this to decide whether to roll back the
     * settings.
     */
    private var resultData: LooperDrumData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupViews()
        observeViewModel()
    }

    private fun setupViews() {
        binding.tvBpm.setOnClickListener { onTempoClicked(it) }

        binding.tempoMinus.setOnClickListener(this)
        binding.tempoPlus.setOnClickListener(this)

        // drum beat
        beatViews.onEach {
            if (viewModel.isDrum()) {
                val beatType = it.tag as? Beat
                // In drum mode a beat is shown only if V5DrumSequence offers at least one drum
                // type for it.
                if (beatType != null && V5DrumSequence.beatTypes(beatType).isNotEmpty()) {
                    it.setVisible()
                    it.setOnClickListener { view -> onBeatClicked(beatType, view) }
                } else {
                    it.setGone()
                }
            } else {
                val beatType = it.tag as? V5MetronomeSequence.MBeat
                // Only the 12/8 view has a null tag in metronome mode, so it is the one hidden
                // there.
                if (beatType == null) {
                    it.setGone()
                } else {
                    it.setVisible()
                    it.setOnClickListener { view -> onMetronomeBeatClicked(beatType, view) }
                }
            }
        }

        // With no item animator, adapter updates redraw rows without change animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = DrumSettingAdapter(viewModel, this)

        // The else branch also swaps the layout: metronome mode shows metronomeGroup and hides the
        // recycler, while drum mode keeps the layout defaults.
        binding.tvSectionTitle.text = if (viewModel.isDrum()) getString(StringIds.tm_looper_drum_beat) else {
            binding.metronomeGroup.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            getString(StringIds.tm_looper_drum_tempo)
        }

        // title
        binding.includedLayout.ivClose.setOnClickListener { onCloseClicked(it) }
        binding.includedLayout.tvTitle.text = if (viewModel.isDrum()) getString(StringIds.tm_looper_drum_set_beat) else getString(StringIds.tm_looper_drum_set_tempo)
        binding.includedLayout.tvDone.text = getString(StringIds.tm_base_ui_done)
        binding.includedLayout.tvDone.setOnClickListener { onDoneClicked(it) }
    }

    private fun observeViewModel() {
        viewModel.drumBeat().observe(this) { onDrumBeatChanged(it) }
        viewModel.metronomeBeat().observe(this) { onMetronomeBeatChanged(it) }
        // The BPM text is rewritten only when the value actually changes, e.g. 120 → 120 is
        // skipped and 120 → 121 is shown.
        viewModel.bpm().distinctUntilChanged().observe(this) { onBpmChanged(it) }

    }

    private fun onDrumBeatChanged(beat: Beat) {
        highlightBeat(beat)
    }

    private fun onMetronomeBeatChanged(beat: V5MetronomeSequence.MBeat) {
        highlightBeat(beat)
    }

    private fun onBpmChanged(bpm: Int) {
        binding.tvBpm.text = bpm.toString()
    }

    /**
     * Takes Any so that both Beat and MBeat values map onto the same five views, e.g. MBeat.B34
     * selects tvBeat43; null or an unmapped value leaves every view unhighlighted.
     */
    private fun highlightBeat(beat: Any?) {
        // 先全部Normal状态
        beatViews.onEach {
            it.setTextColor(getColor(ColorIds.tm_base_ui_white_50))
            it.setBackgroundResource(DrawableIds.tm_looper_text_view_no_check_background)
        }
        val selectedView = when (beat) {
            Beat.B44, V5MetronomeSequence.MBeat.B44 -> binding.tvBeat44
            Beat.B43, V5MetronomeSequence.MBeat.B34 -> binding.tvBeat43
            Beat.B42, V5MetronomeSequence.MBeat.B24 -> binding.tvBeat42
            Beat.B68, V5MetronomeSequence.MBeat.B68 -> binding.tvBeat68
            Beat.B128 -> binding.tvBeat128
            else -> null
        }
        selectedView?.setTextColor(getColor(ColorIds.tm_looper_drum_beat_selection_on_color))
        selectedView?.setBackgroundResource(DrawableIds.tm_looper_text_view_checked_background)
    }

    private val onMetronomeBeatClicked = { beat: V5MetronomeSequence.MBeat, view: View ->
        viewModel.selectMetronomeBeat(beat)
    }

    private val onBeatClicked = { beat: Beat, view: View ->
        viewModel.selectDrumBeat(beat)
    }

    private val onTempoClicked = { view: View ->
        lifecycleScope.launch {
            val bpm = viewModel.bpm().value!!
            val type = viewModel.drumType().value
            // The picker is told the beat is compound when the drum type's beat is 12/8 or the
            // metronome beat is 6/8.
            val is6_8 = type?.beat == Beat.B128 || viewModel.metronomeBeat().value == V5MetronomeSequence.MBeat.B68
            val newBpm = DrumMetronomeSetBpmActivity.launch(this@DrumSettingActivity, bpm, is6_8)
            // The observer on bpm() then refreshes tvBpm with the picked value.
            viewModel.updateBpm(newBpm)
        }
    }

    private val onCloseClicked = { view: View ->
        finish()
    }

    /**
     * Snapshots the current LiveData values as the result; any of the three may be null if the
     * view model never set it.
     */
    private val onDoneClicked = { view: View ->
        resultData = LooperDrumData(
            viewModel.bpm().value,
            viewModel.drumType().value,
            viewModel.metronomeBeat().value,
        )
        finish()
    }

    override fun onClick(view: View) {
        // Only tempoMinus and tempoPlus use this listener, so any other id falls through to Unit.
        when (view.id) {

            ViewIds.tempo_minus -> viewModel.decreaseBpm()
            ViewIds.tempo_plus -> viewModel.increaseBpm()

            else -> Unit
        }
    }

    override fun finish() {
        // Restoring happens before the result is sent, so a close or back exit rolls the view
        // model back to its earlier settings and then returns null.
        if (resultData == null) {
            viewModel.restoreSettings()
        }
        sendNullableRouteResult(resultData)
        super.finish()
    }
}
