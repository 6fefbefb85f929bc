/*
 * Adapts a mutable list of ListItem entries to a RecyclerView, one row per entry. Every position
 * reports the same view type and every holder inflates the same layout, so onBindViewHolder binds
 * all rows through bindItem. bindItem fills the icon, title and subtitle from the entry and hides
 * the title on the final row. The list is read directly, so changes the caller makes to it show
 * only after the adapter is notified.
 */
package ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import app.ids.ResourceIds2
import logging.AppLogger

class ItemAdapter(
    private val context: Context,
    private val dataList: MutableList<ListItem>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val itemViewType = 1
    private val headerViewType = 2

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(ResourceIds.itemIcon)
        val titleView: TextView = itemView.findViewById(ResourceIds.itemTitle)
        val subtitleView: TextView = itemView.findViewById(ResourceIds.itemSubtitle)
    }

    /**
     * The superclass result is discarded; every row uses itemViewType.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return itemViewType
    }


    /**
     * All three branches inflate the same layout into the same holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == itemViewType) {
            val v = LayoutInflater.from(context)
                .inflate(ResourceIds2.itemListLayout, parent, false)
            return ViewHolder(v)
        } else if (viewType == headerViewType) {
            val v = LayoutInflater.from(context)
                .inflate(ResourceIds2.itemListLayout, parent, false)
            return ViewHolder(v)
        }

        val v = LayoutInflater.from(context).inflate(ResourceIds2.itemListLayout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        AppLogger.log(TAG, "getItemCount: " + dataList.size)
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            bindItem(holder, position)
        }
    }


    private fun bindItem(
        holder: ViewHolder,
        position: Int
    ) {
        holder.imageView.visibility = View.VISIBLE
        // getOrNull returns null for an out-of-range position, so nothing is bound then; a null
        // title or subtitle leaves the view's current text.
        if (!dataList.isEmpty()) {
            val data = dataList.getOrNull(position)
            data?.let {
                holder.imageView.setImageResource(it.iconRes)
                it.title?.let { holder.titleView.text = it }
                it.subtitle?.let { holder.subtitleView.text = it }
            }
            // Only the last row hides its title: with three entries, position 2 hides it, and
            // positions 0 and 1 show it.
            if (position == dataList.size - 1) {
                holder.titleView.visibility = View.GONE
            } else {
                holder.titleView.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        private val TAG: String = ItemAdapter::class.java.simpleName
    }
}
