/*
 * A view holder that keeps a view binding and uses its root view as the row.
 */
package com.quavorio

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class ViewBindingHolder<BINDING : ViewBinding>(
        val binding: BINDING
) : RecyclerView.ViewHolder(binding.root)
