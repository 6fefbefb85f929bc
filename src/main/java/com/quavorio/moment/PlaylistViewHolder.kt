/*
 * Row holder for MOMENT_PLAYLIST moments that sets the moment on its MomentBinding4 layout.
 */
package com.quavorio.moment

import app.databinding.MomentBinding4

class PlaylistViewHolder(private val binding: MomentBinding4) : MomentViewHolder(binding) {

    override fun bind(moment: EnumMoment?) {
        binding.moment = moment
    }
}
