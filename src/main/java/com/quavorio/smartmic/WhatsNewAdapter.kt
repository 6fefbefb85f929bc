/*
 * Shows a list of strings in a RecyclerView, one plain TextView per row, built in code without a
 * layout file. ListAdapter diffs each submitted list with the given callback, and each row's text
 * is set on bind.
 */
package com.quavorio.smartmic

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class WhatsNewAdapter(diffCallback: DiffUtil.ItemCallback<String>) :
    ListAdapter<String, WhatsNewAdapter.WhatsNewViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: WhatsNewViewHolder, position: Int) {
        val device = getItem(position)
        holder.bind(device)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WhatsNewViewHolder {
        val view = TextView(parent.context)
        return WhatsNewViewHolder(view)
    }

    /**
     * The cast is checked, but onCreateViewHolder here only creates TextViews, so bind sets the
     * text.
     */
    inner class WhatsNewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(device: String) {
            (itemView as? TextView)?.text = device
        }
    }

}
