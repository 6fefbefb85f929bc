/*
 * Supplies MomentAdapter's default-type row by inflating MomentBinding6 and wrapping it in
 * AltMomentViewHolder, while MOMENT_PLAYLIST and SPOTIFY_TAP rows still come from the base class.
 */
package com.quavorio.moment

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.MomentBinding6

class AltMomentAdapter(
    activity: MomentActivity,
    viewModel: MomentViewModel,
    _moments: List<EnumMoment>
) : MomentAdapter(activity, viewModel, _moments) {

    override fun createHolder(parent: ViewGroup): MomentViewHolder {
        // The view is not attached to the parent here because RecyclerView adds it itself.
        val binding = MomentBinding6.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            activity = this@AltMomentAdapter.activity
            viewModel = this@AltMomentAdapter.viewModel
            lifecycleOwner = this@AltMomentAdapter.activity
        }
        return AltMomentViewHolder(binding)
    }
}
