/*
 * Shows a microphone effect panel for one device taken from the launching intent, and closes at
 * once when no device is found. A CalvoLin device is looked up first. Its presence also decides
 * which of two view models backs the screen, and activeViewModel re-checks this on every access.
 * Four sliders send volume, bass, treble and echo values to that view model once a drag ends. The
 * view model's uiState drives the slider positions and enabled look, and its deviceList fills a
 * horizontal list.
 */
package com.quavorio.calvolin.miceffect

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.R
import com.quavorio.MicEffectAdapter
import com.quavorio.findOneDeviceFromIntent
import com.quavorio.findCalvoLinFromIntent
import com.quavorio.log.DebugLog
import com.quavorio.miceffect.MicEffectUiState
import com.quavorio.miceffect.MicEffectViewModelApi
import com.quavorio.miceffect.MicEffectViewModelV2
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import app.databinding.EqualizerPanelBinding
import app.click.setInvisible
import app.click.setStatusBarStyle
import app.click.setVisible
class CalvoLinMicEffectActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "CalvoLinMicEffectActivity"
    }

    /**
     * Inflated on first access, which setContentView triggers in onCreate before initViews reads
     * any view.
     */
    private val binding: EqualizerPanelBinding by lazy {
        EqualizerPanelBinding.inflate(layoutInflater)
    }

    /**
     * ViewModelProvider scopes each view model to this activity, so it survives configuration
     * changes; being lazy, only the one activeViewModel touches is created.
     */
    private val calvoLinViewModel: CalvoLinMicEffectViewModel by lazy {
        ViewModelProvider(this).get(CalvoLinMicEffectViewModel::class.java)
    }

    private val micEffectViewModel: MicEffectViewModelV2 by lazy {
        ViewModelProvider(this).get(MicEffectViewModelV2::class.java)
    }

    // A CalvoLin device in the intent selects the CalvoLin view model, anything else the generic one.
    private val activeViewModel: MicEffectViewModelApi
        get() = if (findCalvoLinFromIntent() != null) {
            calvoLinViewModel
        } else {
            micEffectViewModel
        }

    private var adapter: MicEffectAdapter? = null

    /**
     * Wraps the base context with the app language setting and also stores it as the application
     * context; a null base is passed on untouched.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(newBase)
            return
        }
        val ctx = LocaleLanConfigUtil.changeAppLan(newBase)
        ZentaliaApplication.instance.appContext = ctx
        super.attachBaseContext(ctx)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back from a CalvoLin device to any device; with neither, the activity finishes and
        // skips all setup.
        val device = this.findCalvoLinFromIntent() ?: this.findOneDeviceFromIntent() ?: kotlin.run {
            finish()
            return
        }
        activeViewModel.setDevice(device)
        setStatusBarStyle()
        setContentView(binding.root)
        initViews()
        initObserver()
        // Started last, after the device is set and both observers are registered.
        activeViewModel.start()
    }

    private fun initObserver() {
        activeViewModel.uiState.observe(this) { uiState -> updateUiState(uiState) }
        activeViewModel.deviceList.observe(this) { list -> bindBatteryList(list) }
    }

    private fun initViews() {
        binding.includedView.titleText.text = getString(R.string.mic_effect_title)
        binding.includedView.backButton.setOnClickListener(::onBackClick)
        // Ranges: volume 0 to 32, bass and treble -6 to 6, echo 0 to 12.
        binding.sliderFour.setEffectLimit(0, 32)
        binding.sliderOne.setEffectLimit(-6, 6)
        binding.sliderThree.setEffectLimit(-6, 6)
        binding.sliderTwo.setEffectLimit(0, 12)
        binding.sliderFour.setOnValueChangeListener(::onVolumeChanged)
        binding.sliderOne.setOnValueChangeListener(::onBassChanged)
        binding.sliderThree.setOnValueChangeListener(::onTrebleChanged)
        binding.sliderTwo.setOnValueChangeListener(::onEchoChanged)
        // Asserts that deviceList already holds a value when the views are built; later emissions
        // replace this adapter in bindBatteryList.
        adapter = MicEffectAdapter(
            activity = this,
            micInfos = activeViewModel.deviceList.value!!
        )
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun updateUiState(uiState: MicEffectUiState) {
        DebugLog.debug(TAG, "uiState observe: $uiState")
        // The title view is hidden while effects are enabled and shown while they are disabled.
        if (uiState.enable) {
            setInvisible(
                view = binding.titleView,
            )
        } else {
            setVisible(
                view = binding.titleView,
            )
        }
        // All four pointers are marked aborted when effects are off, and pointerFour is also
        // hidden unless volume is enabled.
        binding.pointerFour.abort = !uiState.enable
        binding.pointerFour.isVisible = uiState.volumeEnable
        binding.pointerOne.abort = !uiState.enable
        binding.pointerThree.abort = !uiState.enable
        binding.pointerTwo.abort = !uiState.enable
        binding.sliderFour.setCurrentValue(uiState.volume)
        binding.sliderOne.setCurrentValue(uiState.bassLevel)
        binding.sliderThree.setCurrentValue(uiState.trebleLevel)
        binding.sliderTwo.setCurrentValue(uiState.echoLevel)
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onVolumeChanged(
        newValue: Int,
        complete: Boolean,
    ) {
        // Only the final value of a drag is forwarded, so intermediate positions never reach the
        // view model.
        if (complete) {
            DebugLog.debug(TAG, "msvVolume onDragDone: $newValue")
            activeViewModel.setVolume(level = newValue)
        }
    }

    private fun onBassChanged(
        newValue: Int,
        complete: Boolean,
    ) {
        // Same rule as volume: only a completed drag sets bass.
        if (complete) {
            DebugLog.debug(TAG, "msvBass onDragDone: $newValue")
            activeViewModel.setBassLevel(level = newValue)
        }
    }

    private fun onTrebleChanged(
        newValue: Int,
        complete: Boolean,
    ) {
        // Only a completed drag sets treble.
        if (complete) {
            DebugLog.debug(TAG, "msvTreble onDragDone: $newValue")
            activeViewModel.setTrebleLevel(level = newValue)
        }
    }

    private fun onEchoChanged(
        newValue: Int,
        complete: Boolean,
    ) {
        // Only a completed drag sets echo.
        if (complete) {
            DebugLog.debug(TAG, "msvEcho onDragDone: $newValue")
            activeViewModel.setEchoLevel(level = newValue)
        }
    }

    private fun bindBatteryList(list: List<MicEffectAdapter.MicInfo>) {
        DebugLog.debug(TAG, "batteryUIState observe list: $list")
        // Each emission builds a fresh adapter and layout manager instead of updating the existing
        // one.
        adapter = MicEffectAdapter(
            activity = this,
            micInfos = list,
        )
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }
}
