/*
 * Shows a bottom dialog that loops a video packaged with the app and stays open until the title
 * text is tapped. The tap hides the video, dismisses the dialog and then runs onConfirm, which
 * does nothing by default.
 */
package com.quavorio.partylight.stage

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.click.setGone
import app.databinding.VideoPreviewBinding
import app.ids.BoolIds
import app.ids.DialogTheme
import app.ids.ResourceIds3
import com.quavorio.BottomPopUpDialog
import kotlinx.coroutines.launch

// 场景指南弹窗定义
class StageGuideDialog(
    context: Context, private val onConfirm: () -> Unit = {}
) : BottomPopUpDialog(context, DialogTheme.guideDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With both cancel paths turned off, neither the back key nor a touch outside closes the
        // dialog, so the title tap is its only exit.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val binding = VideoPreviewBinding.inflate(layoutInflater)
        // The android.resource scheme lets the VideoView play the app resource whose id is in
        // BoolIds.stageGuideVideo.
        val uri = Uri.parse("android.resource://${context.packageName}/${BoolIds.stageGuideVideo}")
        binding.vv.apply {
            setVideoURI(uri)
            // Loop the guide video
            setOnCompletionListener { it.start() }
            start()
        }

        // The string resource is filled in with the argument "4".
        binding.timeText.text = context.resources.getString(ResourceIds3.resourceIdW8, "4")
        binding.titleText.setOnClickListener {
            lifecycleScope.launch {
                // The order matters: the video is hidden and the dialog dismissed before onConfirm
                // runs, so the callback sees the dialog already gone.
                binding.vv.setGone()
                dismiss()
                onConfirm()
            }
        }

        setContentView(binding.root)
    }
}
