/*
 * Holds a MomentActivityBinding2 row and sets its moment variable, which may be null.
 */
package com.quavorio.moment

import app.databinding.MomentActivityBinding2

class DefaultMomentViewHolder(private val binding: MomentActivityBinding2) : MomentViewHolder(binding) {

    override fun bind(moment: EnumMoment?) {
        binding.moment = moment
    }
}
