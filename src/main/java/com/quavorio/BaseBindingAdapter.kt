/*
 * Base RecyclerView adapter that inflates one data-binding layout for every row and leaves filling
 * each row to subclasses through bindItem. The row count is the length of the int array, or zero
 * when the array is null.
 */
package com.quavorio

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BaseBindingAdapter<BINDING : ViewDataBinding>(
        private var items: IntArray?,
) : RecyclerView.Adapter<BindingViewHolder<BINDING>>() {

    protected fun getItems(): IntArray? = items

    abstract fun bindItem(binding: BINDING, position: Int)

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onBindViewHolder(holder: BindingViewHolder<BINDING>, position: Int) {
        bindItem(holder.binding, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<BINDING> {
        // Inflated with attachToRoot false, because RecyclerView attaches the row view itself.
        val binding = DataBindingUtil.inflate<BINDING>(
                LayoutInflater.from(parent.context),
                getLayoutId(), parent, false
        )
        return BindingViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
}
