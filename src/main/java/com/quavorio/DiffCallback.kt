/*
 * Compares two device lists for DiffUtil: rows count as the same item when Tools.isSameUuid
 * matches and as unchanged when Tools.isSameDevice matches. Lookups use getOrNull, so an
 * out-of-range position passes null to those helpers instead of throwing.
 */
package com.quavorio

import androidx.recyclerview.widget.DiffUtil
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.util.Tools

class DiffCallback(oldList: List<BaseDevice<*, *, *, *, *, *>>, newList: List<BaseDevice<*, *, *, *, *, *>>) : DiffUtil.Callback() {
    private val oldItems = oldList
    private val newItems = newList

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return Tools.isSameUuid(oldItems.getOrNull(oldItemPosition), newItems.getOrNull(newItemPosition))
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return Tools.isSameDevice(oldItems.getOrNull(oldItemPosition), newItems.getOrNull(newItemPosition))
    }

}
