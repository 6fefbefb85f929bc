/*
 * Shows the result of saving a stage for one party-light device, using the "stageRet" and "uid"
 * extras of the launching intent. One of two view groups is shown, depending on whether the result
 * is SUCCESS. Two views close the screen, and the title sends a stage-demo request to the device
 * over GATT.
 */
package com.quavorio.partylight.stage

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.click.setGone
import app.click.setVisible
import app.databinding.PlaybackPanelBinding
import app.util2.StatusBarUtil
import com.quavorio.command.partylight.ReqStickStage
import com.quavorio.command.partylight.StageStatus
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyLightDevice

class StageResultActivity : AppCompatActivity() {
    /**
     * Read on first use in setupViews; a missing extra makes the cast throw.
     */
    private val saveResult: StageSaveResult by lazy {
        intent.extras?.get("stageRet") as StageSaveResult
    }

    /**
     * Resolved only on the first title tap, and the !! throws if no stored device has a uuid equal
     * to the "uid" extra.
     */
    private val device: PartyLightDevice by lazy {
        DeviceStore.getPartyLightDevices().firstOrNull {
            intent.extras?.get("uid") as String == it.uuid
        }!!
    }

    private val binding by lazy {
        PlaybackPanelBinding.inflate(layoutInflater)
    }

    private fun setupViews() {
        binding.includedLayout.firstGroup.setOnClickListener { finish() }
        binding.statusText.setOnClickListener { finish() }

        binding.titleText.setOnClickListener {
            device.sendGattCommand(ReqStickStage(StageStatus.STAGE_DEMO))
        }
        // takeIf yields null when its check fails, so the elvis branch hides the group. For
        // SUCCESS, secondGroup is shown and firstGroup hidden; for any other result the reverse
        // happens.
        binding.secondGroup.takeIf { saveResult == StageSaveResult.SUCCESS }?.setVisible()
            ?: binding.secondGroup.setGone()
        binding.firstGroup.takeIf { saveResult != StageSaveResult.SUCCESS }?.setVisible()
            ?: binding.firstGroup.setGone()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
    }
}
