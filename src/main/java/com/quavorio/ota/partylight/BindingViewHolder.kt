/*
 * Holds a data-binding object and uses its root view as the RecyclerView row.
 */
package com.quavorio.ota.partylight

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BindingViewHolder<BINDING : ViewDataBinding>(
    private val binder: BINDING
) : RecyclerView.ViewHolder(binder.getRoot()){
    
    val binding: BINDING
        get() = binder
    
}
