/*
 * Displays party pad items in a RecyclerView, one row per item with an icon, a check mark and a
 * clickable root whose selected state mirrors the item's isSelectStatus flag. Selection lives on
 * the item objects. clearSelection and selectPosition only rewrite those flags, so a RecyclerView
 * notify call is needed afterwards before rows are rebound and redrawn. Row clicks go to the one
 * listener registered through setOnItemClickListener.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin.partypad

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ids.ColorIds
import app.ids.DrawableRes
import app.ids.LayoutIds
import app.ids.ResourceIds
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.DrawableTinter
import logging.AppLogger

class PartyPadAdapter(
        private val context: Context,
        private val items: List<PartyPad.PartyPadItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read at click time, so a listener set after rows were bound still receives their clicks;
     * while it is null, clicks do nothing.
     */
    private var mHomeOnItemClickListener: OnItemClickListener? = null

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconImage: ImageView = itemView.findViewById(ResourceIds.partyPadIcon)
        val checkImage: ImageView = itemView.findViewById(ResourceIds.partyPadCheck)
        val rootLayout: RelativeLayout = itemView.findViewById(ResourceIds.partyPadRoot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutIds.partyPadItem, parent, false)
        return ItemViewHolder(view)
    }

    private fun bindItem(holder: ItemViewHolder, position: Int, item: PartyPad.PartyPadItem) {
        // The position is captured at bind time, so the listener receives the adapter position
        // from this row's last bind.
        holder.rootLayout.setOnClickListener { v: View? -> mHomeOnItemClickListener?.onItemClick(v!!, position, item) }
        holder.rootLayout.isSelected = item.isSelectStatus

        if (item.isSelectStatus) {
            holder.checkImage.setImageResource(DrawableRes.padCheckSelected)
            // With a null resId the icon view is not updated and keeps whatever drawable it last
            // showed.
            val rawIcon = item.resId?.let { ContextCompat.getDrawable(context, it) }

            // The selected icon is tinted in place before it is shown
            rawIcon?.let { drawable ->
                val tintColor = ContextCompat.getColor(context, ColorIds.partyPadSelectedTint)
                DrawableTinter.tint(drawable, tintColor)
                holder.iconImage.setImageDrawable(drawable)
            }
        } else {
            holder.checkImage.setImageResource(DrawableRes.padCheckNormal)
            item.resId?.let { holder.iconImage.setImageResource(it) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            bindItem(holder, position, items[position])
        }
    }

    override fun getItemCount(): Int {
        // Runs on every call, and RecyclerView queries the count often.
        AppLogger.log(TAG, "getItemCount: ${items.size}")
        return items.size
    }

    fun clearSelection() {
        for (i in items.indices) {
            items[i].isSelectStatus = false
        }
    }

    fun selectPosition(position: Int) {
        for (i in items.indices) {
            // A position outside items.indices, such as -1, leaves no item selected, the same
            // result as clearSelection.
            items[i].isSelectStatus = i == position
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mHomeOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, item: PartyPad.PartyPadItem)
    }

    companion object {
        private val TAG = PartyPadAdapter::class.simpleName
    }
}
