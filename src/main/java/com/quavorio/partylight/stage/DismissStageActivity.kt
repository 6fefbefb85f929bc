/*
 * Tapping the subtitle opens a two-button dialog, and confirming launches a coroutine that sends a
 * quit-group stage request to the device and waits for an acknowledgement. It then records whether
 * that succeeded and finishes. The shared dismissed flag is read in finish, so every exit,
 * including the back button, reports a result that stays false unless an ok acknowledgement
 * arrived.
 */
package com.quavorio.partylight.stage

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.quavorio.command.partylight.AckResp
import com.quavorio.command.partylight.ReqStickStage
import com.quavorio.command.partylight.StageStatus
import com.quavorio.connect.sendAndAwait
import com.quavorio.discover.DeviceStore
import androidx.core.content.ContextCompat
import app.databinding.ProfileHeaderBinding
import app.dialog2.TwoButtonDialog
import kotlinx.coroutines.launch
import res.R
import app.click.sendRouteResult
import app.util2.StatusBarUtil

/**
 * Confirms and sends the request that dissolves the party stage of the
 * device passed in the "uid" extra, then closes with the result.
 */
class DismissStageActivity : AppCompatActivity() {

    private val binding by lazy { ProfileHeaderBinding.inflate(layoutInflater) }

    /**
     * Resolved on first use by matching the uid extra, and the !! throws if no party light device
     * matches. Only the confirm action reads it, so the lookup happens then rather than at
     * creation.
     */
    private val device by lazy {
        DeviceStore.getPartyLightDevices()
            .firstOrNull { it.uuid == intent.getStringExtra("uid") }!!
    }

    /**
     * Stays false unless an acknowledgement with isOk true arrives.
     */
    var dismissed=false


    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        // Pads the header top by the status bar height so the title sits below the bar under the
        // immersive style applied in onCreate.
        binding.header.root.setPadding(
            binding.header.root.paddingLeft,
            BarUtils.getStatusBarHeight(),
            binding.header.root.paddingRight,
            binding.header.root.paddingBottom
        )
        binding.header.titleText.text = "PartyStage"
        binding.header.backButton.setOnClickListener { finish() }

        binding.subtitleText.setOnClickListener {
            showDismissDialog()
        }
    }

    private fun showDismissDialog() {
        TwoButtonDialog(
            context = this,
            content = getString(R.string.dismiss_stage_message),
            action1Text = getString(R.string.dismiss_stage_confirm),
            onAction1Tap = {
                lifecycleScope.launch {
                    // Ask the device to quit the stage group
                    val resp = sendAndAwait(
                        device, ReqStickStage(StageStatus.STAGE_QUIT_GROUP), AckResp::fromPayload
                    )

                    // A null response and a response that is not ok both leave the flag false, and
                    // finish runs either way.
                    dismissed = resp?.isOk == true
                    finish()
                }
            },
            action2TextColor = getColor(R.color.dialog_cancel),
            action1Background = ContextCompat.getDrawable(this, R.drawable.btn_cancel),
            action2Text = getString(R.string.dismiss_stage_cancel),
            action1TextColor = getColor(R.color.dialog_item)
        ).show()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish and sends the flag's value at the moment finish is called.
        sendRouteResult(this,dismissed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate and before any content view is set.
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
    }
}
