/*
 * Runs a stage setup screen in which taps start, restart or save a stage through StageViewModel,
 * and a LiveData state observer switches the layout between idle and running. Saving runs in
 * lifecycleScope and covers the screen with a lock overlay while saveStage suspends. It then
 * either opens StageResultActivity with the result or shows a sliding error footer. doneJob is
 * shared between the save flow and the exit guard, so back presses do nothing while a save runs.
 */
package com.quavorio.partylight.stage

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.databinding.OtaProgressBinding
import app.dialog2.TwoButtonDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import res.R
import app.click.setGone
import app.click.setInvisible
import app.click.setVisible
import app.util2.StatusBarUtil

/**
 * Stage setup screen.
 */
class StageActivity : AppCompatActivity() {

    /**
     * Inflated on first access, which is setContentView in onCreate, after super.onCreate.
     */
    private val binding by lazy {
        OtaProgressBinding.inflate(layoutInflater)
    }
    private val viewModel by viewModels<StageViewModel>()
    /** Running save job; while it is active the exit guard ignores back presses. */
    private var doneJob: Job? = null

    private fun observeState() {
        viewModel.getState().observe(this) { state ->
            applyState(state)
        }
    }

    /**
     * Switch the guide animation and visibility between idle and running states.
     */
    private fun applyState(state: StageState) {
        // Compared by identity, so every state other than the Idle object counts as running.
        val isIdle = state === StageState.Idle
        if (isIdle) setInvisible(binding.contentGroup) else setVisible(binding.contentGroup)
        if (isIdle) setVisible(binding.percentText) else setInvisible(binding.percentText)
        if (isIdle) setVisible(binding.toolbarBinding.guideButton) else setInvisible(binding.toolbarBinding.guideButton)
        binding.titleText.text = getString(if (isIdle) R.string.stage_title_idle else R.string.stage_title_running)
        binding.loadingAnimation.run {
            setAnimation(if (isIdle) R.raw.stage_idle_anim else R.raw.stage_running_anim)
            // The idle animation plays once, while the running animation loops until the state
            // changes.
            loop(!isIdle)
            playAnimation()
        }
    }

    /** Exit guard. */
    private fun confirmExit() {
        // Ignore back/cancel while the done flow is still saving.
        doneJob?.takeIf { it.isActive }?.let { return }
        // Nothing is in progress when idle, so the screen closes without asking; returning
        // finish() just returns Unit.
        if (viewModel.getState().value === StageState.Idle) return finish()
        // Only the first action cancels the stage and closes the screen; the cancel button gets no
        // tap handler of its own.
        TwoButtonDialog(
            this,
            content = getString(R.string.stage_exit_title) + "\n" + getString(R.string.stage_exit_message),
            action1Text = getString(R.string.stage_exit_action),
            onAction1Tap = {
                viewModel.cancelStage()
                finish()
            },
            action2Text = getString(R.string.ph_word_cancel),
        ).show()
    }

    /** Save the stage result and continue to the result screen. */
    private fun onDoneClick() {
        // Kept so confirmExit can check isActive; each tap replaces the reference with the newest
        // job.
        doneJob = lifecycleScope.launch {
            setVisible(binding.vLock)
            setVisible(binding.progress)
            // Keep the lock overlay and progress visible until the save finishes.
            val ret = viewModel.saveStage()
            setGone(binding.vLock)
            setGone(binding.progress)
            // Three outcomes lead to the result screen, and only OTHER_ERROR keeps the user here.
            when (ret) {
                StageSaveResult.SUCCESS,
                StageSaveResult.NO_STICK_HANDEL,
                StageSaveResult.NOT_ENOUGH,
                    -> {
                    // The result enum goes into the bundle under "stageRet", and the device uuid
                    // goes in under "uid".
                    val bundle = bundleOf(
                        "stageRet" to ret,
                        "uid" to viewModel.device.uuid,
                    )
                    Intent(this@StageActivity, StageResultActivity::class.java).also {
                        it.putExtras(bundle)
                    }.run(::startActivity)
                    // Closing here means back from the result screen does not return to this
                    // screen.
                    finish()
                }
                // Show the error footer that slides in, then slides back out.
                StageSaveResult.OTHER_ERROR -> showError()
            }
        }
    }

    /** Show the temporary error footer that slides up, waits, then slides back and hides. */
    private fun showError() {
        lifecycleScope.launch {
            binding.footerBinding.root.run {
                setVisible(this)
                // The fraction goes from 1 to 0, so the footer moves up from one full height below
                // its place. For example, at a height of 120 px and a fraction of 0.5 it sits 60
                // px low.
                val va = ValueAnimator.ofFloat(1f, 0f)
                va.addUpdateListener { animation ->
                    translationY = measuredHeight * (animation.animatedValue as Float)
                }
                va.start()
                // Suspends without blocking, so the footer stays in place for three seconds unless
                // the lifecycle scope is cancelled.
                delay(3000)
                // Plays from 0 back to 1, which slides the footer down by its full height again.
                va.reverse()
                va.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // Hides the footer only after the slide-out has ended.
                        setInvisible(this@run)
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
        }
    }

    private fun bindListeners() {
        binding.toolbarBinding.backButton.setOnClickListener { confirmExit() }
        binding.toolbarBinding.guideButton.run {
            setImageResource(R.drawable.ic_stage_guide)
            setOnClickListener { StageGuideDialog(this@StageActivity).show() }
        }
        // A false result from startStage shows the same error footer as a failed save.
        binding.percentText.setOnClickListener {
            lifecycleScope.launch {
                val result = viewModel.startStage()
                if (!result) showError()
            }
        }
        binding.subtitleText.setOnClickListener {
            lifecycleScope.launch {
                val result = viewModel.restartStage()
                if (!result) showError()
            }
        }
        // Tapping here starts the save flow guarded by doneJob.
        binding.progressContainer.setOnClickListener { onDoneClick() }
    }

    /**
     * super is not called because it would close the screen and skip the confirmation.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Route system back through the same cancellation guard as the toolbar.
        confirmExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.applyImmersiveStyle(this@StageActivity)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        bindListeners()
        // LiveData sends its current value once the activity starts, so applyState sets the first
        // layout.
        observeState()
    }
}
