/*
 * Base row holder over a data-binding root, whose subclasses bind a moment that may be null.
 */
package com.quavorio.moment

import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.ViewDataBinding

abstract class MomentViewHolder constructor(binding: ViewDataBinding) :
    RecyclerView.ViewHolder(binding.root) {

    abstract fun bind(moment: EnumMoment?)

    companion object
}
