package com.quavorio.moment

import databinding.AltMomentBinding

class AltMomentViewHolder(private val binding: AltMomentBinding) : MomentViewHolder(binding) {

    /**
     * Hands the moment, possibly null, to the alternate moment layout binding.
     */
    override fun bind(moment: EnumMoment?) {
        binding.moment = moment
    }
}
