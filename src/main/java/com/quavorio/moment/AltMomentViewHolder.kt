/*
 * Sets a row's moment, which may be null, on MomentBinding6 for AltMomentAdapter.
 */
package com.quavorio.moment

import app.databinding.MomentBinding6

class AltMomentViewHolder(private val binding: MomentBinding6) : MomentViewHolder(binding) {

    override fun bind(moment: EnumMoment?) {
        binding.moment = moment
    }
}
