/*
 * Base RecyclerView adapter for rows that are data-binding views. Subclasses supply one layout id
 * and bind each row by position, while the adapter inflates the bindings, counts the items and
 * applies list replacements through DiffUtil. submitList diffs the current list against the new
 * one, swaps in the new list, and then dispatches the computed changes.
 */
package com.quavorio

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BindingListAdapter<BINDING : ViewDataBinding, Data>(data: List<Data>?) :
    RecyclerView.Adapter<BindingViewHolder<BINDING>>() {

    protected var data: List<Data>? = data
        private set

    override fun onBindViewHolder(holder: BindingViewHolder<BINDING>, position: Int) {
        val binding = holder.binding
        bindItem(binding, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BindingViewHolder<BINDING> {
        // The view is inflated without being attached to the parent because RecyclerView attaches
        // it itself. Every view type uses the same layout id.
        val binding = DataBindingUtil.inflate<BINDING>(
            LayoutInflater.from(parent.context),
            getLayoutId(),
            parent,
            false
        )
        return BindingViewHolder<BINDING>(binding)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return data?.size ?: 0
    }

    open fun submitList(list: List<Data>) {
        // The diff runs on the calling thread. A null current list is diffed as empty, so the
        // first submission produces only insertions.
        val diffResult = DiffUtil.calculateDiff(calculateDiff2(data ?: emptyList(), list))
        // The list must be swapped in before dispatching, because the dispatched notifications
        // make RecyclerView read getItemCount and bind rows from the new list.
        this.data = list
        diffResult.dispatchUpdatesTo(this)
    }

    /** Layout id for current item */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Bind item to the binding
     *
     * @param binding
     * @param position
     */
    abstract fun bindItem(binding: BINDING, position: Int)

    /**
     * Calculate diff to update list item.
     *
     * @see [androidx.recyclerview.widget.DiffUtil.calculateDiff]
     *
     * @return DiffUtil.Callback
     */
    abstract fun calculateDiff2(oldList: List<Data>, newList: List<Data>): DiffUtil.Callback
}
