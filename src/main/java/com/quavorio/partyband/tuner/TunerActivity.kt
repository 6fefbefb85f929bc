/*
 * Shows a live tuning screen with two modes: a per-string tuner view and a chromatic view,
 * switched by the view model's chromaticOn flag. Results from the view model's flows are pushed
 * into these views through addPoint and updatePoint. Each view reports its latest point back
 * through a callback, and those callbacks drive the appraisal, hint and frequency texts. onCreate
 * sets the callbacks in bindListeners before observeModel starts feeding data. onResume re-reads
 * the sound preference each time the screen returns.
 */
package com.quavorio.partyband.tuner

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.quavorio.dp
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerMode
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerResult
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerString
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerTempo
import com.quavorio.webview.DeviceControlHybridActivity
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.view.pagesmsccontent.toast
import app.databinding.TunerBinding
import ids.ColorIds
import ids.DrawableIds
import app.ids.ResourceIds
import app.ids.StringIds
import ids.StyleIds
import kotlinx.coroutines.launch
import app.click.setGone
import app.click.setInvisible
import app.click.setVisible
import java.math.RoundingMode

class TunerActivity : AppCompatBaseActivity() {
    private val binding by lazy { TunerBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<TunerViewModel>()

    companion object {
        private const val EXTRA_DEVICE_UUID = "uuid"

        // Puts the uuid into the intent extras under EXTRA_DEVICE_UUID, then launches this
        // activity with the given context.
        fun start(context: Context, uuid: String) {
            bundleOf(EXTRA_DEVICE_UUID to uuid).let {
                Intent(context, TunerActivity::class.java).let { intent ->
                    it?.let { bundle -> intent.putExtras(bundle) }

                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * A point takes precedence over the tempo. A point with ct 3 shows "3ct" in its appraise
     * color. With no point but a tempo, the tempo frequency is shown in the idle color. With
     * neither, the status text is empty.
     */
    @SuppressLint("SetTextI18n")
    private fun updateFrequency(point: CTuningPoint?, tempo: V5TunerTempo?) {
        //显示频率数值的控件
        binding.statusText.run {
            setTextColor(point?.appraiseColor ?: getColor(ColorIds.textIdle))
            text = point?.let { "${point.ct}ct" } ?: tempo?.let { "${tempo.hzFloat()}Hz" } ?: ""
        }

        //显示中心频率的控件
        binding.titleText.run {
            point?.let {
                setVisible()
                setTextColor(point.appraiseColor)
                // setScale with DOWN truncates rather than rounds, so a center frequency of 440.27
                // shows as "440.2Hz".
                text = "${point.result.centerFrequency.toBigDecimal().setScale(1, RoundingMode.DOWN)}Hz"
            } ?: setGone()
        }

        //显示文案的控件
        binding.valueText.run {
            val color = getColor(if (point == null) ColorIds.textIdle else ColorIds.textActive)
            setTextColor(color)
            // With a point and a tempo this shows the reference hint. With a point but no tempo it
            // is empty. With no point it shows the chromatic idle hint, regardless of tempo.
            text = point?.let { tempo?.let { getString(StringIds.referenceTempoHint, "${tempo.hzFloat()}Hz") } ?: "" } ?: getString(StringIds.chromaticIdleHint)
            if (point == null) {
                setTextAppearance(StyleIds.textAppearanceIdle)
            } else {
                setTextAppearance(StyleIds.textAppearanceActive)
            }
        }
    }

    /**
     * The resident tone is only set for a non-auto mode with a known string. Auto mode, or a
     * missing mode or string, clears it to null.
     */
    private fun updateResidentTone(mode: V5TunerMode.Mode?, string: V5TunerString.TString?) {
        //基准音调的控件
        if (mode == null || mode.isAuto() || string == null) {
            binding.tuner.residentTone = null
        } else {
            binding.tuner.residentTone = ResidentTone(mode, string)
        }
    }

    private fun showAppraisal(point: TunerPoint) {
        binding.tvDecision.run {
            // Once the final perfect point is reached the decision text is hidden. Otherwise the
            // appraisal is mapped to text, and both slight variants in each direction share one
            // string.
            if (point.isFinalPerfectPoint) {
                setGone()
            } else {
                setVisible()
                text = when (point.result.appraise()) {
                    null -> getString(StringIds.appraiseNone)
                    V5TunerResult.Appraise.Perfect -> getString(StringIds.appraisePerfect)
                    V5TunerResult.Appraise.ToneUpSlightly, V5TunerResult.Appraise.ToneUpSlightly2 -> getString(StringIds.appraiseToneUpSlightly)
                    V5TunerResult.Appraise.ToneUp -> getString(StringIds.appraiseToneUp)
                    V5TunerResult.Appraise.ToneDownSlightly, V5TunerResult.Appraise.ToneDownSlightly2 -> getString(StringIds.appraiseToneDownSlightly)
                    V5TunerResult.Appraise.ToneDown -> getString(StringIds.appraiseToneDown)
                }
            }
        }
    }

    /**
     * Uses the same tvDecision view as showAppraisal. The chromatic view's point decides its
     * visibility here: null shows the no-appraisal text.
     */
    private fun updateHint(point: CTuningPoint?) {
        binding.tvDecision.run {
            if (point == null) {
                setVisible()
                text = getString(StringIds.appraiseNone)
            } else {
                setGone()
            }
        }
    }

    private fun bindListeners() {
        binding.topBar.backButton.setOnClickListener {
            finish()
        }
        binding.topBar.settingButton.run {
            setImageResource(DrawableIds.icSettings)
            setOnClickListener {
                // An empty uuid is passed when the view model has no device.
                TunerSettingActivity.start(this@TunerActivity, viewModel.getDevice()?.uuid ?: "")
            }
        }
        binding.tvSwitchMode.setOnClickListener {
            viewModel.applyBassModeToTuner()
        }
        binding.tuner.run {
            keepScreenOn = true
            // Runs whenever the tuner view reports a new resting point. The result is recorded
            // every time the callback delivers a final perfect point.
            onLastStayPointChanged = {
                showAppraisal(it)
                if (it.isFinalPerfectPoint) {
                    viewModel.recordTunerResult(it.result)
                }
            }
        }
        binding.ctv.run {
            keepScreenOn = true
            // The tempo is read from the LiveData's current value at callback time, so it may be
            // null and then no tempo text appears.
            onLastPointChanged = {
                updateHint(it)
                updateFrequency(it, viewModel.getTempo().value)
            }
        }
    }

    private fun observeModel() {
        lifecycleScope.launch {
            // A tuner result is dropped while the tuner string is still null, because addPoint
            // needs both.
            viewModel.getTunerResults().collect { result ->
                viewModel.getTunerString().value?.let { string ->
                    binding.tuner.addPoint(result, string)
                }
            }
        }

        lifecycleScope.launch {
            viewModel.getChromaticResults().collect { result ->
                binding.ctv.updatePoint(result)
            }
        }

        lifecycleScope.launch {
            viewModel.getTunerEvents().collect { event ->
                when (event) {
                    TunerState.ForceExit -> {
                        getString(StringIds.forceExitToast).toast()
                        // finishToActivity with false finishes the activities above
                        // DeviceControlHybridActivity but keeps that activity itself open.
                        ActivityUtils.finishToActivity(DeviceControlHybridActivity::class.java, false)
                    }
                }
            }
        }

        // 1.Auto <-> Manual
        viewModel.getAutoMode().distinctUntilChanged().observe(this) { autoMode ->
            binding.tvSwitchMode.text = getString(if (autoMode) StringIds.switchModeAuto else StringIds.switchModeManual)
        }
        // 2.Tuner <-> Chromatic
        viewModel.getChromaticOn().observe(this) { chromaticOn ->
            if (chromaticOn) {
                // setInvisible keeps the hidden views' layout space. tvDecision is moved below
                // decisionTopAnchor in chromatic mode and above decisionBottomAnchor in tuner
                // mode. Each branch unsets the other branch's constraint so the two never apply
                // together.
                binding.topBar.title.text = getString(StringIds.chromaticTuningTitle)

                binding.ctv.setVisible()
                binding.tuner.setInvisible()
                binding.clChromaticTuning.setVisible()
                binding.fcvTunnerString.setInvisible()
                binding.tvSwitchMode.setInvisible()
                binding.tvDecision.run {
                    updateLayoutParams<ConstraintLayout.LayoutParams> {
                        bottomToTop = ConstraintLayout.LayoutParams.UNSET
                        topToBottom = ResourceIds.decisionTopAnchor
                        topMargin = 32.dp
                    }
                }
            } else {
                binding.topBar.title.text = getString(StringIds.tunerTitle)

                binding.ctv.setInvisible()
                binding.tuner.setVisible()
                binding.clChromaticTuning.setInvisible()
                binding.fcvTunnerString.setVisible()
                binding.tvSwitchMode.setVisible()
                binding.tvDecision.run {
                    updateLayoutParams<ConstraintLayout.LayoutParams> {
                        topToBottom = ConstraintLayout.LayoutParams.UNSET
                        bottomToTop = ResourceIds.decisionBottomAnchor
                        bottomMargin = 32.dp
                    }
                }
            }
        }
        // A tempo change redraws the frequency texts with a null point, returning them to the idle
        // look even if a chromatic point was shown.
        viewModel.getTempo().observe(this) { tempo ->
            updateFrequency(null, tempo)
        }
        // This observer and the string observer below each read the other's current value.
        // Whichever LiveData emits last therefore decides the resident tone, and a null in either
        // clears it.
        viewModel.getTunerMode().observe(this) { mode ->
            updateResidentTone(mode, viewModel.getTunerString().value)
        }
        viewModel.getTunerString().observe(this) { string ->
            updateResidentTone(viewModel.getTunerMode().value, string)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Callbacks are attached before observeModel starts delivering results, so no early point
        // misses its text updates.
        bindListeners()
        observeModel()
    }

    override fun onResume() {
        super.onResume()
        // The preference is read on every resume, so a change made on another screen applies on
        // return. It defaults to on when unset.
        SPUtils.getInstance().getBoolean("inTuneSoundEffectKey", true).let { isOn ->
            binding.tuner.playPerfectSound = isOn
            binding.ctv.playPerfectSound = isOn
        }
    }
}
