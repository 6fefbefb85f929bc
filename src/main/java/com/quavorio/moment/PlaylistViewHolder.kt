package com.quavorio.moment

import databinding.PlaylistMomentBinding

class PlaylistViewHolder(private val binding: PlaylistMomentBinding) : MomentViewHolder(binding) {

    /**
     * Hands the moment, possibly null, to the playlist layout binding.
     */
    override fun bind(moment: EnumMoment?) {
        binding.moment = moment
    }
}
