/*
 * Treats two strings as the same item only when they are equal, so an edited line counts as a
 * removal plus an insertion.
 */
package com.quavorio.smartmic

import androidx.recyclerview.widget.DiffUtil

object WhatsNewDiffCallback : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }
}
