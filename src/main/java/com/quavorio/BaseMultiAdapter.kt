/*
 * Base RecyclerView adapter that keeps its items in a differ built from the subclass's isSameItem
 * and isSameContent checks, and reads every count, item and list from the differ's current list.
 * Subclasses map a position to a view type, that view type to a layout id, and bind each inflated
 * data binding by position.
 */
package com.quavorio

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.click.createDiffer
abstract class BaseMultiAdapter<Data : Any>(data: List<Data>?) :
    RecyclerView.Adapter<BindingViewHolder<ViewDataBinding>>() {

    /**
     * Declared before the init block because Kotlin runs property initializers and init blocks in
     * source order, and init needs differ already built.
     */
    private val differ = createDiffer(
        ::isSameItem,
        ::isSameContent
    )

    init {
        differ.submitList(data)
    }

    abstract fun isSameItem(oldItem: Data, newItem: Data): Boolean
    abstract fun isSameContent(oldItem: Data, newItem: Data): Boolean

    fun getCurrentList(): List<Data> = differ.currentList

    /**
     * Returns null instead of throwing when position is outside the current list.
     */
    protected fun getItem(position: Int): Data? {
        return differ.currentList.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemViewType(position: Int): Int {
        return getItemType(position)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ViewDataBinding>, position: Int) {
        bindItem(holder.binding, position)
    }

    abstract fun bindItem(binding: ViewDataBinding, position: Int)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ViewDataBinding> {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            getLayoutId2(viewType),
            parent,
            false
        )
        // Fails here if getLayoutId2 names a layout that yields no data binding.
        return BindingViewHolder(binding!!)
    }

    abstract fun getItemType(position: Int): Int

    abstract fun getLayoutId2(viewType: Int): Int

    open fun submitList(list: List<Data>) {
        differ.submitList(list)
    }
}
