/*
 * Row holder for SPOTIFY_TAP moments that sets the moment on its MomentBinding3 layout.
 */
package com.quavorio.moment

import app.databinding.MomentBinding3

class SpotifyTapViewHolder(private val binding: MomentBinding3) : MomentViewHolder(binding) {

    override fun bind(moment: EnumMoment?) {
        binding.moment = moment
    }
}
