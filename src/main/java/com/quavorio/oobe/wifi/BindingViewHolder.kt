/*
 * Generic RecyclerView holder base that wraps any data binding and uses its root view as the item
 * view.
 */
package com.quavorio.oobe.wifi

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BindingViewHolder<BINDING: ViewDataBinding> constructor(val binding: BINDING)
    : RecyclerView.ViewHolder(binding.root)
