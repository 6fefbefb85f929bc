/*
 * Drives a RecyclerView of EnumMoment rows and picks a layout per moment: MOMENT_PLAYLIST and
 * SPOTIFY_TAP get holders built here, and all others get whatever the subclass's createHolder
 * returns. Each row binding receives the activity, the view model and the activity as lifecycle
 * owner. The list changes only through updateMoments, which diffs the old list against the new one
 * so RecyclerView receives move, insert and remove notifications rather than a full refresh.
 */
package com.quavorio.moment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.log.DebugLog
import app.databinding.MomentBinding4
import app.databinding.MomentBinding3

private const val TAG = "MomentAdapter"
/**
 * These are view type codes returned by getItemViewType and read back in onCreateViewHolder; only
 * their being distinct matters.
 */
private const val TYPE_DEFAULT = 2
private const val TYPE_PLAYLIST = 1
private const val TYPE_SPOTIFY_TAP = 3

abstract class MomentAdapter constructor(
    protected val activity: MomentActivity,
    protected val viewModel: MomentViewModel,
    private var _moments: List<EnumMoment>
) :
    RecyclerView.Adapter<MomentViewHolder>() {

    val moments: List<EnumMoment>
        get() = _moments

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MomentViewHolder {
        return when (viewType) {
            TYPE_PLAYLIST -> {
                val binding = MomentBinding4.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                    activity = this@MomentAdapter.activity
                    viewModel = this@MomentAdapter.viewModel
                    lifecycleOwner = this@MomentAdapter.activity
                }
                PlaylistViewHolder(binding)
            }
            TYPE_SPOTIFY_TAP -> {
                val binding = MomentBinding3.inflate(LayoutInflater.from(parent.context), parent, false).apply {
                    activity = this@MomentAdapter.activity
                    viewModel = this@MomentAdapter.viewModel
                    lifecycleOwner = this@MomentAdapter.activity
                }
                SpotifyTapViewHolder(binding)
            }
            else -> createHolder(parent)
        }
    }

    /**
     * Builds the holder for TYPE_DEFAULT, which covers every moment other than MOMENT_PLAYLIST and
     * SPOTIFY_TAP.
     */
    abstract fun createHolder(parent: ViewGroup): MomentViewHolder

    override fun onBindViewHolder(holder: MomentViewHolder, position: Int) {
        // getOrNull turns an out-of-range position into a null moment instead of throwing.
        holder.bind(_moments.getOrNull(position))
    }

    override fun getItemCount(): Int = _moments.size

    /**
     * For example, the list [MOMENT_PLAYLIST, SPOTIFY_TAP, any other] yields 1, 3, 2, and the null
     * from an out-of-range position also gives TYPE_DEFAULT.
     */
    override fun getItemViewType(position: Int): Int {
        val moment = _moments.getOrNull(position)
        return when (moment) {
            EnumMoment.MOMENT_PLAYLIST -> TYPE_PLAYLIST
            EnumMoment.SPOTIFY_TAP -> TYPE_SPOTIFY_TAP
            else -> TYPE_DEFAULT
        }
    }

    @Suppress("SameParameterValue")
    fun updateMoments(input: List<EnumMoment>?) {
        // Null or empty input is ignored, so the list can never be cleared through this method.
        if (input.isNullOrEmpty()) return

        val oldList = _moments

        DebugLog.debug(TAG, "MOMENT_RELATE updateMoments oldList:$oldList")
        DebugLog.info(TAG, "MOMENT_RELATE updateMoments newList:$input")

        val momentDiffCallback = MomentDiffCallback(oldList, input)
        val momentDiffResult = DiffUtil.calculateDiff(momentDiffCallback)
        // The field must hold the new list before dispatching, since the notifications make
        // RecyclerView read getItemCount and rebind rows from it.
        _moments = input
        momentDiffResult.dispatchUpdatesTo(this)
    }


    private class MomentDiffCallback(
        private val oldList: List<EnumMoment>,
        private val newList: List<EnumMoment>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * Enum moments compare by equality alone, so the diff cannot tell apart duplicate entries
         * in one list.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            return if (oldItem == null && newItem == null) {
                true
            } else if (oldItem == null || newItem == null) {
                false
            } else {
                oldItem == newItem
            }
        }

        /**
         * Matched items are equal by definition, so rows are only moved, inserted or removed and
         * are never marked as changed.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }
}
