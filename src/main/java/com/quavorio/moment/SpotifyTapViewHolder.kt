package com.quavorio.moment

import databinding.SpotifyTapMomentBinding

class SpotifyTapViewHolder(private val binding: SpotifyTapMomentBinding) : MomentViewHolder(binding) {

    /**
     * Hands the moment, possibly null, to the Spotify Tap layout binding.
     */
    override fun bind(moment: EnumMoment?) {
        binding.moment = moment
    }
}
