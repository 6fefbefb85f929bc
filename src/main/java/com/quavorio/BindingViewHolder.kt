/*
 * A view holder that keeps a data binding and uses its root view as the row.
 */
package com.quavorio

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class BindingViewHolder<BINDING : ViewDataBinding>(
        val binding: BINDING
) : RecyclerView.ViewHolder(binding.root)
