/*
 * Shows one volume slider and three vertical level sliders for a device taken from the launch
 * intent, sends released slider values to MicEffectViewModelV2 through a 200 ms debouncer, and
 * redraws every control from the view model's uiState LiveData. onCreate hands the device to the
 * view model before observing and calling start, and finishes at once if the intent has no device.
 * Device levels are shifted with toUiLevel for display and back with toDeviceLevel before sending.
 */
package com.quavorio.miceffect

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.click.setInvisible
import app.click.setStatusBarStyle
import app.click.setVisible
import app.databinding.RegulatorPanelBinding
import res.ResourceIds
import com.quavorio.findOneDeviceFromIntent
import com.quavorio.log.DebugLog
import com.quavorio.widget.HorizontalRegulator
import com.quavorio.widget.VerticalRegulator
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.CoroutineClickDebouncer
import kotlin.math.abs

class MicEffectActivityV2 : AppCompatActivity() {
    /**
     * Inflated on first access in onCreate's setContentView; viewModel is likewise created on
     * first use, in onCreate.
     */
    private val binding by lazy { createBinding() }
    private val viewModel by lazy { createViewModel() }
    /**
     * One debouncer is shared by all four drag-done handlers and is given lifecycleScope to run
     * in.
     */
    private val clickDebouncer = CoroutineClickDebouncer(200L, lifecycleScope)

    /**
     * Wraps the incoming context with the language from LocaleLanConfigUtil and stores the wrapped
     * context as the application's appContext; a null base is passed through unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        var baseContext2 = newBase
        if (baseContext2 == null) {
            super.attachBaseContext(baseContext2)
            return
        }
        baseContext2 = LocaleLanConfigUtil.changeAppLan(baseContext2)
        ZentaliaApplication.instance.appContext = baseContext2
        super.attachBaseContext(baseContext2)
    }

    companion object {
        private val TAG = MicEffectActivityV2::class.java.simpleName
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no device, the activity finishes and returns before any view is set up or start is
        // called.
        val device = findOneDeviceFromIntent() ?: return finish()
        viewModel.setDevice(device)
        setStatusBarStyle(this)
        setContentView(binding.root)
        setupViews()
        observeUiState()

        viewModel.start()
    }

    private fun setupViews() = binding.run {
        // top bar
        topBar.titleView.text = getString(ResourceIds.micEffectTitle)
        topBar.closeButton.setOnClickListener(::onCloseClicked)

        // control board
        horizontalRegulator.setMaxLevel(32)
        verticalRegulatorOne.setMaxLevel(6)
        verticalRegulatorThree.setMaxLevel(6)
        verticalRegulatorTwo.setMaxLevel(6)

        horizontalRegulator.setListener(HorizontalRegulator.DragListener(::onVolumeLevelUpdate, ::onVolumeDragDone))
        verticalRegulatorOne.setListener(VerticalRegulator.DragListener(::showBassLevel, ::onBassDragDone))
        // Regulator three's release sends a treble value while its live callback writes labelFour;
        // regulator two's release sends echo while its live callback writes labelTwo.
        verticalRegulatorThree.setListener(VerticalRegulator.DragListener(::showEchoLevel, ::onTrebleDragDone))
        verticalRegulatorTwo.setListener(VerticalRegulator.DragListener(::showTrebleLevel, ::onEchoDragDone))
    }

    /**
     * The slider level is converted before sending, e.g. level -2 becomes abs(2 - 6) = 4.
     */
    private fun onTrebleDragDone(level: Int) {
        clickDebouncer.onClick {
            DebugLog.debug(TAG, "vrTreble onDragDone: $level")
            viewModel.setTrebleLevel(level.toDeviceLevel())
        }
    }

    private fun onEchoDragDone(level: Int) {
        clickDebouncer.onClick {
            DebugLog.debug(TAG, "vrEcho onDragDone: $level")
            viewModel.setEchoLevel(level.toDeviceLevel())
        }
    }


    private fun onBassDragDone(level: Int) {
        clickDebouncer.onClick {
            DebugLog.debug(TAG, "vrBass onDragDone: $level")
            viewModel.setBassLevel(level.toDeviceLevel())
        }
    }

    /**
     * The bass label shows the raw slider level, whereas showTrebleLevel converts with
     * toDeviceLevel first.
     */
    private fun showBassLevel(level: Int, moving: Boolean) {
        binding.labelOne.text = "$level"
    }

    private fun showTrebleLevel(level: Int, moving: Boolean) {
        binding.labelTwo.text = "${level.toDeviceLevel()}"
    }

    private fun showEchoLevel(level: Int, moving: Boolean) {
        binding.labelFour.text = "$level"
    }

    /**
     * Volume is sent without conversion, on the same scale that uiState.volume is drawn with.
     */
    private fun onVolumeDragDone(level: Int) {
        clickDebouncer.onClick {
            DebugLog.debug(TAG, "hrVolume onDone: $level")
            viewModel.setVolume(level)
        }
    }

    /**
     * Only logs; nothing on screen changes while the volume slider moves.
     */
    private fun onVolumeLevelUpdate(level: Int) {
        DebugLog.debug(TAG, "hrVolume onLevelUpdate: $level")
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun observeUiState() {
        viewModel.uiState.observe(this, ::renderUiState)
    }

    /**
     * Redraws all controls from one snapshot: labelThree is hidden while the mic is enabled, both
     * abort pointers are set while it is disabled, and device levels are shifted by toUiLevel, so
     * bassLevel 9 shows as 3.
     */
    private fun renderUiState(uiState: MicEffectUiState) = binding.run {
        // mic开启状态
        if (uiState.enable) {
            labelThree.setInvisible()
        } else {
            labelThree.setVisible()
        }

        // mic 播放状态
        rightAbortPointer.abort = !uiState.enable

        // volume control
        horizontalRegulator.setCurrentLevel(uiState.volume)
        leftAbortPointer.abort = !uiState.enable
        verticalRegulatorOne.setCurrentLevel(uiState.bassLevel.toUiLevel())
        verticalRegulatorThree.setCurrentLevel(uiState.trebleLevel.toUiLevel())
        verticalRegulatorTwo.setCurrentLevel(uiState.echoLevel.toUiLevel())

        // levels
        labelOne.text = uiState.bassLevel.toUiLevel().toString()
        labelFour.text = uiState.trebleLevel.toUiLevel().toString()
        // The echo label shows the device value without toUiLevel, unlike the bass and treble
        // labels.
        labelTwo.text = uiState.echoLevel.toString()
    }

    /*
        [0, 12] ==> [-6, 6]
     */
    private fun Int.toUiLevel(): Int {
        // For example, 0 gives -6, 6 gives 0 and 12 gives 6; nothing clamps, so 13 gives 7.
        return this - 6
    }

    /*
        [-6, 6] ==> [0, 12]
     */
    private fun Int.toDeviceLevel(): Int {
        // Equals this + 6 for inputs of -6 or more, e.g. -2 gives 4 and 6 gives 12; below -6 the
        // abs folds the result, so -8 gives 2.
        return abs(-this - 6)
    }

    private fun createViewModel(): MicEffectViewModelV2 {
        // ViewModelProvider scoped to this activity returns the same instance across configuration
        // changes.
        return ViewModelProvider(this)[MicEffectViewModelV2::class.java]
    }

    private fun createBinding() = RegulatorPanelBinding.inflate(layoutInflater)
}
