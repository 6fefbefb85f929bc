/*
 * Forwards the first panel's eqLayout seek bar to the view model's volume in the same way as
 * PrimarySeekListener, but updates the stop image. While dragging, only the remembered value and
 * level icon change. On release, the clamped value is sent. Updates made from code are ignored, so
 * the activity can sync this bar without sending volume back.
 */
package com.quavorio.portable.radio

import android.widget.SeekBar
import app.databinding.PortableRadioActivityBinding
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.music.player.getLevelLabelRes

internal class SecondarySeekListener(
    private val binding: PortableRadioActivityBinding,
    private val viewModel: PortableRadioViewModel
) : SeekBar.OnSeekBarChangeListener {
    /**
     * Seeded from the bar when touch starts, so a tap without movement sends the bar's current
     * progress.
     */
    private var pendingProgress = 0

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        DebugLog.debug("PortableRadioActivity", "onProgressChanged() >>> progress[$progress] fromUser[$fromUser]")
        if (!fromUser) return
        pendingProgress = progress
        binding.firstPanel.stopImage.setImageResource(progress.getLevelLabelRes())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        pendingProgress = seekBar.progress
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val progress = Tools.clampPercentInt(pendingProgress)
        DebugLog.debug("PortableRadioActivity", "onStopTrackingTouch() >>> $progress")
        viewModel.setVolume(progress)
    }
}
