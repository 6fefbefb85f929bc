package com.quavorio.moment

import databinding.DefaultMomentBinding

class DefaultMomentViewHolder(private val binding: DefaultMomentBinding) : MomentViewHolder(binding) {

    /**
     * Hands the moment, possibly null, to the default moment layout binding.
     */
    override fun bind(moment: EnumMoment?) {
        binding.moment = moment
    }
}
