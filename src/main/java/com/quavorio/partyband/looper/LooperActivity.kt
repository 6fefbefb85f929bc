/*
 * Runs the loop-recorder screen, where layers are recorded and played over a drum or metronome
 * track or freehand, and drives a LooperViewModel kept in the LooperSingleton store so the model
 * outlives any one instance of this activity. Creating the binding first creates the model, and
 * may reuse a root view the model kept from an earlier instance. Model events and LiveData feed
 * onStateChanged and the other observers, and clicks call back into the model. Back handling
 * depends on the state: it leaves while keeping the view, asks to delete, or asks to cancel a
 * recording. exitToDevice returns to the device screen and clears the store.
 */
package com.quavorio.partyband.looper

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.quavorio.dp
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.widget.AppCompatBaseActivity
import com.quavorio.widget.ConfirmDialog
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.SpacingItemDecoration
import com.galsaza.view.pagesmsccontent.toast
import app.databinding.LooperBinding
import java.util.Locale
import kotlinx.coroutines.launch
import res.R
import app.click.setDebouncedClickListener
import app.click.setGone
import app.click.setInvisible
import app.click.setVisible
class LooperActivity : AppCompatBaseActivity() {

    companion object {
        /**
         * Puts the uuid under the same "uuid" key that createViewModel reads back.
         */
        fun start(context: Context, uuid: String) {
            val data = bundleOf("uuid" to uuid)
            context.startActivity(Intent(context, LooperActivity::class.java).putExtras(data))
        }
    }

    /**
     * Lazy, so it is first built when createBinding reads viewModel.view during onCreate.
     */
    private val viewModel: LooperViewModel by lazy { createViewModel() }
    private val binding: LooperBinding by lazy { createBinding() }
    /**
     * Holds only the dialog from showUndoDialog. The delete dialog is never stored here, so a move
     * into a playing state dismisses only the undo or cancel dialog.
     */
    private var confirmDialog: ConfirmDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touching binding here builds the view model and then either binds the kept root view or
        // inflates a new one.
        setContentView(binding.root)
        observeModel()
        initViews()
        // All back presses go through onBackRequested, and shouldInterceptBack returns true to
        // match.
        onBackPressedDispatcher.addCallback { onBackRequested() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The model may still hold this root view for the next instance. Removing it from its
        // parent lets the next setContentView attach it, since a view can have only one parent at
        // a time.
        val view = viewModel.view
        val parent = view?.parent
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }

    override fun shouldInterceptBack(): Boolean = true

    private fun createViewModel(): LooperViewModel {
        // A missing extra becomes an empty uuid.
        val uuid = intent.getStringExtra("uuid") ?: ""
        // 使用 LooperSingleton 作为 ViewModelStoreOwner
        val factory = LooperViewModelFactory(uuid)
        // The store owner is LooperSingleton rather than this activity, so every instance gets the
        // same model until clearStore runs. The factory, and so the uuid, is used only when the
        // store has no LooperViewModel yet.
        return ViewModelProvider(LooperSingleton, factory).get(LooperViewModel::class.java)
    }

    private fun createBinding(): LooperBinding {
        val view = viewModel.view
        // A stored view exists only after leaving from a playing state, and rebinding it brings
        // back the earlier screen as it was.
        return if (view != null) {
            LooperBinding.bind(view)
        } else {
            LooperBinding.inflate(layoutInflater)
        }
    }

    private fun initViews() {
        binding.toolbarInclude.tvTitle.text = getString(R.string.partyband_freehand_loop_recorder)
        binding.toolbarInclude.ivLeading.setDebouncedClickListener {
            onBackRequested()
        }
        binding.rvList.apply {
            itemAnimator = null
            adapter = LooperLayerAdapter(this@LooperActivity, binding.rvList, viewModel)
            layoutManager = LinearLayoutManager(this@LooperActivity, RecyclerView.HORIZONTAL, false)
            // A reused root view still carries the decorations an earlier instance added, so all
            // of them are removed first to avoid stacking the spacing.
            while (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(SpacingItemDecoration(12.dp, 2))
        }
        binding.btnDrum.setDebouncedClickListener {
            viewModel.switchDrumMetronome(true)
        }
        binding.btnMetronome.setDebouncedClickListener {
            viewModel.switchDrumMetronome(false)
        }
        // Trims made on the looper view are passed straight to the model.
        binding.lv.onFreehandTrim = viewModel::trim
        binding.recordButton.onClick = { _ ->
            viewModel.onRecordBtnClick()
        }
        binding.llUndo.setDebouncedClickListener {
            showUndoDialog()
        }
        binding.llDelete.setDebouncedClickListener {
            showDeleteDialog()
        }
        binding.llPlay.setDebouncedClickListener {
            viewModel.togglePlay()
        }

    }

    private fun observeModel() {
        /**
         * 事件
         */
        lifecycleScope.launch {
            // Collection runs in lifecycleScope and stops when the activity is destroyed.
            viewModel.eventFlow.collect { event ->
                when (event) {
                    // The device can no longer be used, so a message is shown and the whole looper
                    // flow closes.
                    LooperDrumEvent.ForceExit -> {
                        val message = getString(R.string.partyband_last_ok_disconnect)
                        message.toast()
                        exitToDevice()
                    }

                    is LooperDrumEvent.AddDrumMetron -> {
                        // This runs in its own coroutine so the event collector above is not
                        // suspended while the drum settings screen is open. The event's result is
                        // completed with whatever that screen returns. isDrum falls back to true
                        // when no flags are loaded yet.
                        lifecycleScope.launch {
                            val data = DrumSettingActivity.launchForResult(
                                this@LooperActivity,
                                viewModel.device?.uuid ?: "",
                                viewModel.recordFlags.value?.isDrum ?: true
                            )
                            event.result.complete(data)
                        }
                    }
                }
            }
        }
        /**
         * LooperUiState
         */
        viewModel.state.observe(this, ::onStateChanged)
        viewModel.numberOfBars.observe(this) {
            binding.lv.changeDrumBarSize(it)
        }
        viewModel.barOptions.observe(this) {
            (binding.rvList.adapter as? LooperLayerAdapter)?.submitList(it)
        }
        /**
         * record flags
         */
        viewModel.recordFlags.observe(this) {
            // The drum buttons depend on both the flags and the state, so this observer and
            // onStateChanged each pass the other's current value.
            updateDrumButtons(it, viewModel.state.value)
        }
        viewModel.maxDurationMs.observe(this) {
            binding.lv.totalDurationMs = it
        }
        viewModel.playing.observe(this) {
            if (it) {
                binding.imageView.setImageResource(R.drawable.ic_looper_stop)
                binding.timeText.text = getString(R.string.tap_to_stop)
            } else {
                binding.imageView.setImageResource(R.drawable.ic_looper_play)
                binding.timeText.text = getString(R.string.tap_to_play)
            }
        }

        // The cursor moves by a fraction from a listener, while the time text below follows
        // progressMs through LiveData.
        viewModel.setProgressListener { fraction ->
            binding.lv.updateCursorByFraction(fraction)
        }

        viewModel.progressMs.observe(this) {
            // For example, 1234 ms gives "1.23" and the label "1.23s". Locale.US keeps the decimal
            // separator a dot.
            val seconds = String.format(Locale.US, "%.2f", it / 1_000f)
            binding.tvRecordTime.text = "${seconds}s"
        }
    }

    private fun onStateChanged(state: LooperUiState?) {
        updateDrumButtons(viewModel.recordFlags.value, state)
        // The looper view's show or slide-out is settled before the mode calls below run.
        updateLooperView(state!!)
        when (state) {
            LooperUiState.Init -> {
                binding.lv.reset()
                // This requires numberOfBars to hold a value by the time Init is posted.
                binding.lv.changeDrumBarSize(viewModel.numberOfBars.value!!.toInt())
                binding.tvRecordTime.setVisible()
                binding.llBars.setInvisible()
                binding.recordButton.idle(LRBState.IdleRecord)
                binding.llControls.setInvisible()
            }

            is LooperUiState.PlayingDrumMetronome -> {
                binding.lv.startDrumPlay()
                // The state can ask the view to drop its last layer when the model has removed
                // one.
                if (state.needRemoveLayer) binding.lv.undo()
                binding.tvRecordTime.setInvisible()
                // The bar-count options stay visible only until the first layer exists.
                if (state.layerCount > 0) {
                    binding.llBars.setInvisible()
                } else {
                    binding.llBars.setVisible()
                }
                binding.recordButton.idle(if (state.layerCount > 0) LRBState.IdleOverdub else LRBState.IdleRecord)
                binding.llControls.setVisible()
                // Undo is offered only when at least one layer exists and the last action was not
                // an undo.
                if (state.layerCount <= 0 || state.isAfterUndo) {
                    binding.llUndo.setGone()
                } else {
                    binding.llUndo.setVisible()
                }
                binding.llPlay.setVisible()
                binding.llDelete.setVisible()
                // The state has moved on, so a pending undo or cancel confirmation is no longer
                // relevant.
                confirmDialog?.dismiss()
            }

            LooperUiState.RecordingDrumMetronome -> {
                binding.lv.startDrumRecord()
                binding.tvRecordTime.setInvisible()
                binding.llBars.setInvisible()
                binding.recordButton.startRecord(true, getString(R.string.recording))
                binding.llControls.setInvisible()
            }

            is LooperUiState.RecordingFreehand -> {
                binding.lv.startFreeHandRecord()
                // On the first freehand take, the elapsed time is shown and the button has no
                // label. Later overdubs hide the time and show the "recording" label.
                if (state.hasRecordedLayer) {
                    binding.tvRecordTime.setInvisible()
                } else {
                    binding.tvRecordTime.setVisible()
                }
                binding.llBars.setInvisible()
                if (state.hasRecordedLayer) {
                    binding.recordButton.startRecord(true, getString(R.string.recording))
                } else {
                    binding.recordButton.startRecord(false)
                }
                binding.llControls.setInvisible()
            }

            is LooperUiState.CountingDown -> {
                if (state.isFreehand) {
                    binding.lv.startFreehandCountingDown()
                } else {
                    binding.lv.startDrumCountingDown()
                }
                binding.tvRecordTime.setInvisible()
                binding.llBars.setInvisible()
                // The second argument is true for drum or metronome countdowns and false for
                // freehand.
                binding.recordButton.startCountingDown(state.remainingMs, !state.isFreehand)
                binding.llControls.setInvisible()
            }

            // The preview state leaves the screen unchanged apart from the drum buttons and looper
            // view updated above.
            LooperUiState.DrumMetronPreview -> {
            }

            is LooperUiState.PlayingFreehand -> {
                binding.lv.startFreeHandPlay()
                if (state.needRemoveLayer) binding.lv.undo()
                binding.tvRecordTime.setInvisible()
                binding.llBars.setInvisible()
                binding.recordButton.idle(LRBState.IdleOverdub)
                binding.llControls.setVisible()
                // In freehand play, undo needs at least two layers, while drum play needs only
                // one.
                if (state.layerCount <= 1) {
                    binding.llUndo.setGone()
                } else {
                    binding.llUndo.setVisible()
                }
                binding.llPlay.setVisible()
                binding.llDelete.setVisible()
                confirmDialog?.dismiss()
            }
        }
    }

    private fun updateDrumButtons(
        recordsFlags: PrepareData?,
        state: LooperUiState?
    ) {
        // The drum or metronome selector appears only in Init, and only when at least one of the
        // two is supported. Otherwise it is hidden and nothing else runs.
        if (recordsFlags == null || (!recordsFlags.drumSupport && !recordsFlags.metronomeSupport) || state != LooperUiState.Init) {
            binding.clDrum.setInvisible()
            return
        }

        binding.clDrum.setVisible()
        // The listener is set again on each call and replaces the one set before.
        binding.tvAdd.setDebouncedClickListener {
            viewModel.addDrumMetronomeLayer()
        }

        // tag: (selected, supported)
        binding.btnDrum.tag = Pair(recordsFlags.isDrum, recordsFlags.drumSupport)
        // Each tag holds a (selected, supported) pair. The metronome counts as selected whenever
        // isDrum is false.
        binding.btnMetronome.tag = Pair(!recordsFlags.isDrum, recordsFlags.metronomeSupport)
        for (textView in listOf(binding.btnDrum, binding.btnMetronome)) {
            @Suppress("UNCHECKED_CAST")
            val entry = textView.tag as Pair<Boolean, Boolean>
            // Example: isDrum true and drumSupport false give btnDrum the disabled selected
            // background and the disabled colour. btnMetronome gets no background and the normal
            // colour if the metronome is supported.
            val drawable = when (entry.first) {
                true -> if (entry.second) {
                    getDrawable(R.drawable.bg_looper_tab_selected)
                } else {
                    getDrawable(R.drawable.bg_looper_tab_selected_disabled)
                }
                false -> null
            }
            textView.background = drawable
            val color = when (entry.first) {
                true -> {
                    if (entry.second) {
                        getColor(R.color.looper_tab_selected)
                    } else {
                        getColor(R.color.looper_tab_disabled)
                    }
                }

                false -> {
                    if (entry.second) {
                        getColor(R.color.looper_tab_normal)
                    } else {
                        getColor(R.color.looper_tab_disabled)
                    }
                }
            }
            textView.setTextColor(color)
        }

    }

    /**
     * Only a drum or metronome countdown slides the looper view out. Every other state shows it at
     * once and ends any slide still running.
     */
    private fun updateLooperView(state: LooperUiState) {
        val view = binding.lv
        if (state is LooperUiState.CountingDown) {
            if (state.isFreehand) {
                hideLooperView()
            } else {
                slideOutLooper()
            }
        } else {
            hideLooperView()
        }
    }

    private fun showDeleteDialog() {
        // When layers exist, the message warns that all layers go. Otherwise the message names the
        // drum or the metronome, based on the current flags.
        val res = if (viewModel.isHasLayers()) {
            R.string.partly_all_layers_will_be_deleted
        } else {
            if (viewModel.recordFlags.value?.isDrum == true) {
                R.string.are_you_sure_to_delete_this_practice_and_drum
            } else {
                R.string.are_you_sure_to_delete_this_practice_and_metronome
            }
        }
        val text = getString(res)
        val title = getString(R.string.delete)
        val dialog = ConfirmDialog(
            this,
            text,
            viewModel::delete,
            null,
            title
        )
        dialog.show()
    }

    /**
     * Pressing the undo button confirms with undo, while back during a recording passes
     * cancelRecord. Both show the same title and text.
     */
    private fun showUndoDialog(onConfirm: () -> Unit = viewModel::undo) {
        val text = getString(R.string.i_understand)
        val title = getString(R.string.freehand_loop_converted_to_audio_track)
        val dialog = ConfirmDialog(
            this,
            text,
            onConfirm,
            null,
            title
        )
        dialog.show()
        confirmDialog = dialog
    }

    private fun slideOutLooper() {
        val view = binding.lv
        // The start values are saved so the view can be put back where it was once it has been
        // hidden.
        val originalY = view.getTranslationY()
        val originalAlpha = view.getAlpha()

        val buttonAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                val progress = animator.animatedValue as Float
                // Over 200 ms the view moves up by 100 dp and fades from its full opacity to 0.
                view.translationY = -progress * 100.dp
                view.alpha = 1 - progress
            }
        }

        buttonAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) = Unit
            override fun onAnimationCancel(p0: Animator) = Unit
            override fun onAnimationRepeat(p0: Animator) = Unit

            // Once hidden, the view gets its position and opacity back and the animator drops its
            // listeners, so a later end() call on it does nothing.
            override fun onAnimationEnd(p0: Animator) {
                view.setInvisible()
                view.translationY = originalY
                view.alpha = originalAlpha
                buttonAnimator.removeAllListeners()
                buttonAnimator.removeAllUpdateListeners()
            }
        })

        // The animator is then kept in the view's tag so that hideLooperView can end it early.
        buttonAnimator.start()

        // Stored so hideLooperView can end it
        view.tag = buttonAnimator
    }

    private fun hideLooperView() {
        val view = binding.lv
        (view.tag as? ValueAnimator)?.end()
        view.setVisible()
    }

    private fun exitToDevice() {
        // The second argument false keeps DeviceControlHybridActivity open while closing the
        // activities above it.
        ActivityUtils.finishToActivity(DeviceControlHybridActivity::class.java, false)
        // Dropping the stored model means the next start builds a fresh one for the uuid it is
        // given.
        LooperSingleton.clearStore()
    }

    private fun onBackRequested() {
        // Back acts on the current state: leave, keep and leave, ask to delete, or ask to cancel.
        val state = viewModel.state.value!!
        when (state) {
            LooperUiState.Init -> {
                exitToDevice()
            }

            is LooperUiState.PlayingDrumMetronome -> {
                if (viewModel.isHasLayers()) {
                    // The root view is left with the model, and onDestroy detaches it, so
                    // reopening the screen shows the loop as it was.
                    viewModel.view = binding.root
                    finish()
                } else {
                    // With no layers recorded, leaving means throwing the practice away, so a
                    // delete confirmation is shown.
                    showDeleteDialog()
                }
            }

            is LooperUiState.PlayingFreehand -> {
                viewModel.view = binding.root
                finish()
            }

            is LooperUiState.CountingDown,
            is LooperUiState.RecordingFreehand,
            LooperUiState.RecordingDrumMetronome -> {
                // During a countdown or recording, back asks for confirmation and then cancels the
                // recording instead of leaving.
                showUndoDialog(viewModel::cancelRecord)
            }

            LooperUiState.DrumMetronPreview -> {}
        }
    }

}
