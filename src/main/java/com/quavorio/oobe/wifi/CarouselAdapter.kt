/*
 * Base RecyclerView adapter for looping carousels. Subclasses supply getData and bindItem, and the
 * adapter serves a padded copy of that data whose first and last slots repeat the opposite ends.
 * The padded list is built once, on first access, so later changes to getData are not seen by
 * getItemCount or binding, while getDataCount still reports the live source size.
 */
package com.quavorio.oobe.wifi

import androidx.recyclerview.widget.RecyclerView

abstract class CarouselAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * Built on first use rather than in the constructor, because a subclass's own properties are
     * not yet initialised while this base constructor runs.
     */
    private val items: Lazy<List<T>> = lazy {
        buildItems(this)
    }

    private val itemList: List<T>
        get() = items.value

    abstract fun getData(): List<T>

    fun getDataCount() = this.getData().size

    abstract fun bindItem(holder: VH, data: T, position: Int)

    final override fun getItemCount() = this.itemList.size

    /**
     * position indexes the padded list, so position 0 binds the copy of the last source item.
     */
    final override fun onBindViewHolder(holder: VH, position: Int) {
        this.bindItem(holder, itemList[position], position)
    }

    private companion object {
        // wraps the list as [last, ...items, first] so the carousel can loop
        private fun <T> buildItems(instance: CarouselAdapter<T, *>) = buildList {
            val srcList = instance.getData()

            // An empty source gives an empty list, so getItemCount is 0. For example, [A, B, C]
            // becomes [C, A, B, C, A], which is five items.
            if (srcList.isNotEmpty()) {
                add(srcList.last())
                addAll(srcList)
                add(srcList.first())
            }
        }
    }
}
