/*
 * Tells DiffUtil how two MainItem lists line up. Items count as the same entry when their Key
 * values match. Contents are always reported as changed, so every matched row is rebound on each
 * diff.
 */
package com.quavorio.music.service

import androidx.recyclerview.widget.DiffUtil
import com.galsaza.model.local_music.MainItem

class MainItemDiffCallback(
    private val oldList: List<MainItem>,
    private val newList: List<MainItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size

    /**
     * getOrNull turns an out-of-range position into null instead of throwing.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList.getOrNull(oldItemPosition)
        val newItem = newList.getOrNull(newItemPosition)
        // Two missing items match, and one missing item never matches. For example, old Key "A"
        // against new Key "A" is the same item even if its other fields differ.
        return when {
            oldItem == null && newItem == null -> true
            oldItem == null || newItem == null -> false
            else -> oldItem.Key == newItem.Key
        }
    }

    //return false to force to update all items
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = false
}
