/*
 * Shows the tuner settings screen: instrument, tuning, reference pitch, the in-tune sound switch
 * and the chromatic switch. Every displayed value comes from LiveData in TunerSettingViewModel,
 * and the switches write back to it. The instrument and tuning cards open their own activities
 * with the device uuid, and the pitch card opens TunerPitchDialog. Other screens start it through
 * start(), which puts the uuid into the intent extras under "uuid".
 */
package com.quavorio.partyband.tuner

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import app.R
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerBassMode
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerString
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerTempo
import com.quavorio.widget.AppCompatBaseActivity
import app.databinding.ToggleSettingsBinding

class TunerSettingActivity : AppCompatBaseActivity() {

    private val binding by lazy {
        ToggleSettingsBinding.inflate(layoutInflater)
    }

    /**
     * Scoped to this activity, so it survives configuration changes, and the dialog and observers
     * see the same instance.
     */
    private val viewModel by viewModels<TunerSettingViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
        binding.instrumentCard.setOnClickListener {
            openInstrument()
        }
        binding.tuningCard.setOnClickListener {
            openTuning()
        }
        binding.pitchCard.setOnClickListener {
            showPitchDialog()
        }
        // Setting isChecked to the value it already has does not fire this listener, so an
        // observer echoing the same value back does not loop.
        binding.soundSwitch.setOnCheckedChangeListener { _, checked ->
            viewModel.setInTuneSoundEffect(checked)
        }
        binding.chromaticSwitch.setOnCheckedChangeListener { _, checked ->
            viewModel.setChromaticTuning(checked)
        }
        // Observers are registered after the listeners, so values that are already present update
        // the switches through the same paths as later changes.
        observeViewModel()
    }

    private fun initViews() {
        binding.titleBarView.backButton.setOnClickListener {
            finish()
        }
        binding.titleBarView.titleText.text = getString(R.string.tuner_setting_title)
    }

    private fun observeViewModel() {
        viewModel.bassMode.observe(this) { mode ->
            updateBassMode(mode)
        }
        viewModel.string.observe(this) { string ->
            updateString(string)
        }
        viewModel.tempo.observe(this) { tempo ->
            updateTempo(tempo)
        }
        viewModel.inTuneSoundEffect.observe(this) { checked ->
            updateSwitchState(checked)
        }
        viewModel.chromaticTuning.observe(this) { enabled ->
            updateModeColors(enabled)
        }
    }

    private fun updateSwitchState(checked: Boolean) {
        binding.soundSwitch.isChecked = checked
    }

    // Chromatic tuning disables the instrument and tuning choices.
    private fun updateModeColors(chromaticEnabled: Boolean) {
        // When chromatic is on, both cards stop taking taps and their titles and labels turn
        // gray_6. When it is off, the titles turn gray_4 and the labels light_green.
        binding.instrumentCard.isEnabled = !chromaticEnabled
        binding.instrumentCardTitle.setTextColor(
            getColor(if (chromaticEnabled) R.color.color_gray_6 else R.color.color_gray_4)
        )
        binding.instrumentLabel.setTextColor(
            getColor(if (chromaticEnabled) R.color.color_gray_6 else R.color.color_light_green)
        )
        binding.tuningCard.isEnabled = !chromaticEnabled
        binding.tuningCardTitle.setTextColor(
            getColor(if (chromaticEnabled) R.color.color_gray_6 else R.color.color_gray_4)
        )
        binding.tuningLabel.setTextColor(
            getColor(if (chromaticEnabled) R.color.color_gray_6 else R.color.color_light_green)
        )
        // Keeps the switch matching the view model when the value comes from somewhere other than
        // a tap.
        binding.chromaticSwitch.isChecked = chromaticEnabled
    }

    private fun updateBassMode(mode: V5TunerBassMode.Mode) {
        binding.instrumentLabel.text = bassModeLabel(this, mode)
    }

    private fun updateString(string: V5TunerString.TString) {
        binding.tuningLabel.text = string.mName
    }

    private fun updateTempo(tempo: V5TunerTempo) {
        // The label is the string form of hzFloat() with "Hz" appended.
        binding.pitchLabel.text = "${tempo.hzFloat()}Hz"
    }

    private fun openTuning() {
        // An empty uuid is passed when the view model has no device yet.
        TuningActivity.start(this, viewModel.device?.uuid ?: "")
    }

    private fun openInstrument() {
        TunerInstrumentActivity.start(this, viewModel.device?.uuid ?: "")
    }

    private fun showPitchDialog() {
        // The tap does nothing until both a tempo and a device are available, because the dialog
        // needs both.
        val tempo = viewModel.tempo.value ?: return
        val device = viewModel.device ?: return
        // The current tempo becomes the dialog's starting value.
        val dialog = TunerPitchDialog(this, tempo, device)
        dialog.show(supportFragmentManager, null)
    }

    companion object {
        fun start(context: Context, uuid: String) {
            val bundle: Bundle? = bundleOf("uuid" to uuid)
            val intent = Intent(context, TunerSettingActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }
}
