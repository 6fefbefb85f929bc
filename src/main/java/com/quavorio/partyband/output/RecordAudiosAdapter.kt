/*
 * Shows one row per recording with a title, a path line, a play/pause button, delete and share
 * buttons, and a seek bar only while that recording plays. Each emission from the view model's
 * recordings is handed to differ, and the count and bind callbacks read from differ.currentList.
 * User actions do not change rows directly. Play, seek and delete call the view model, and the row
 * changes when a new list is emitted. Share builds a send intent from the record's uri.
 */
package com.quavorio.partyband.output

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.quavorio.log.DebugLog
import com.quavorio.widget.ConfirmDialog
import app.databinding.SeekBarPanelBinding
import app.click.createDiffer
import app.click.setGone
import app.click.setVisible
import app.ids.DrawableRes
import res.LayoutRes
import app.ids.StringIds

/**
 * Shows recorded audio rows. The list comes only from activity.viewModel.recordings, diffed through differ,
 * and is observed for the activity's lifecycle.
 */
class RecordAudiosAdapter(private val activity: OutputActivity) :
    RecyclerView.Adapter<RecordAudiosAdapter.ItemViewHolder>() {

    /**
     * Both getItemCount and onBindViewHolder read currentList from this differ, so positions and
     * count always come from the same list.
     */
    private val differ = createDiffer<UiRecordItem>()

    init {
        // The activity is the lifecycle owner, so updates stop when it is destroyed, and each
        // emitted list is diffed against the current one.
        activity.viewModel.recordings.observe(activity) { differ.submitList(it) }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(parent)
    }

    override fun getItemCount() = differ.currentList.size

    /**
     * Every row uses the same layout, so there is a single view type.
     */
    inner class ItemViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutRes.itemRecordAudio, parent, false)
        ) {
        /**
         * The inflated row layout must contain every view this binding references.
         */
        private val binding = SeekBarPanelBinding.bind(itemView)
        fun bind(model: UiRecordItem) {
            binding.titleText.text = model.audio.displayName
            binding.subtitleText.text = model.audio.relativePath

            val seekBar = binding.seekBar
            if (model.isPlaying) {
                seekBar.setVisible()
                // Setting isClickable to false does not turn off dragging, because the change
                // listener below still handles touches.
                seekBar.isClickable = false
                // tag is true while the user is dragging the bar
                if (seekBar.tag != true) {
                    // With max 100 and playingProgress 0.42, the bar is set to 42, because toInt
                    // drops the fraction.
                    seekBar.progress = (seekBar.max * model.playingProgress).toInt()
                }
                // The listener is set again on every bind, so a recycled row seeks the model it
                // now shows rather than an earlier one.
                seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                        seekBar.tag = true
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        seekBar.tag = false
                        // Converts back to a fraction for seekPlayback. For example, 30 of max 100 gives
                        // 0.3.
                        val progress = seekBar.progress.toFloat() / seekBar.max
                        activity.viewModel.seekPlayback(progress, model)
                    }

                    // Progress changes during a drag are ignored, so the view model gets one seek
                    // when the touch ends.
                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progress: Int,
                        fromUser: Boolean
                    ) {}
                })
            } else {
                seekBar.setGone()
            }

            binding.imageThree.setImageResource(if (model.isPlaying) DrawableRes.icPause else DrawableRes.icPlay)
            // These listeners are also set again on each bind, so every button acts on the row's
            // current model.
            binding.imageThree.setOnClickListener { playRecord(model, it) }
            binding.imageOne.setOnClickListener { showDeleteConfirm(model, it) }
            binding.imageTwo.setOnClickListener { shareAudio(model, it) }
        }

        private fun playRecord(record: UiRecordItem, view: View) {
            // The button icon changes only after the view model emits a list in which isPlaying
            // has changed.
            activity.viewModel.togglePlayback(record)
        }

        private fun showDeleteConfirm(record: UiRecordItem, view: View) {
            // The file is deleted only when the dialog's action button is tapped, and dismissing
            // the dialog does nothing.
            ConfirmDialog(
                activity,
                content = activity.getString(StringIds.deleteRecordMessage),
                onAction1Tap = {
                    deleteRecord(record)
                },
                action1Text = activity.getString(StringIds.deleteButton)
            ).show()
        }

        private fun deleteRecord(record: UiRecordItem) {
            activity.viewModel.deleteThisPhoneRecordFile(record)
        }

        private fun shareAudio(record: UiRecordItem, view: View) {
            DebugLog.debug(TAG, "shareAudio=$record")

            // This is the application context rather than the activity, which is why the chooser
            // needs FLAG_ACTIVITY_NEW_TASK below.
            val context = Utils.getApp()
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "audio/*"
                putExtra(Intent.EXTRA_STREAM, record.audio.uri)
                // This grants the receiving app read access to the content uri for this intent.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            val chooserIntent = Intent.createChooser(intent, "")
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A failure to start the chooser is caught and logged, so tapping share never throws
            // out of the click handler.
            val e = runCatching {
                context.startActivity(chooserIntent)
            }.exceptionOrNull()
            if (e != null) {
                DebugLog.error(TAG, "share jump fail. $e")
            }
        }
    }

    companion object {
        private const val TAG = "RecordAudiosAdapter"
    }
}
