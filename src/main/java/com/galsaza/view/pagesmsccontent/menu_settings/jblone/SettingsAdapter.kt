/*
 * Feeds a RecyclerView with two kinds of setting rows: items whose item_type is NONE become button
 * rows, and all others become status rows. getItemViewType picks 0 or 1, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder wires the row so clicks go to the one
 * ItemActionListener. The list and the listener are both read at bind time, so set them before
 * rows are bound.
 */
package com.galsaza.view.pagesmsccontent.menu_settings.jblone

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalsabex.font.FontManager
import com.galsaza.utils.ViewTouchUtils
import com.galsaza.view.component.ComponentButton
import com.galsaza.view.pagesmsccontent.menu_settings.ContentSettingItem
import com.galsaza.view.pagesmsccontent.menu_settings.SETTING_ITEM_TYPE
import app.ids.FontRes
import moduleres.LayoutIds
import moduleres.ResourceIds

class SettingsAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: ItemActionListener? = null
    private var items = arrayListOf<ContentSettingItem>()

    // 0: button row (NONE), 1: status row
    override fun getItemViewType(position: Int): Int = (items[position].item_type == SETTING_ITEM_TYPE.NONE).not().compareTo(false)

    /**
     * Keeps the caller's list itself, not a copy, and sends no change notification, so the caller
     * refreshes the view after replacing it.
     */
    fun setItems(items: ArrayList<ContentSettingItem>) {
        this.items = items
    }

    fun setListener(listener: ItemActionListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is ButtonViewHolder) {
            // The button and its surrounding layout report to two different listener callbacks.
            holder.button?.setOnClickListener { listener?.onFirstButtonClick() }
            holder.container?.setOnClickListener { listener?.onSecondButtonClick() }
        } else if (holder is StatusViewHolder) {
            // A status row whose item is not an AlexaStatusItem keeps the text and click handling
            // its recycled view last had.
            if (item is AlexaStatusItem) {
                holder.titleView?.apply {
                    // TextUtils.isEmpty treats null and "" alike, so a missing title is hidden
                    // with GONE rather than left as blank space.
                    visibility = if (TextUtils.isEmpty(item.title)) View.GONE else View.VISIBLE
                    text = item.title
                    typeface = FontManager.getInstance().getTypeface(FontRes.titleFont)
                }
                holder.subtitleView?.apply {
                    visibility = if (TextUtils.isEmpty(item.sub_desc)) View.GONE else View.VISIBLE
                    text = item.sub_desc
                    typeface = FontManager.getInstance().getTypeface(FontRes.descFont)
                }
                holder.moreIcon?.apply {
                    visibility = if (item.bvisibleMore) View.VISIBLE else View.GONE
                }

                // Only rows that show the more icon are clickable. The else branch clears the
                // listener so a recycled view does not keep a handler from an earlier row.
                if (item.bvisibleMore) {
                    ViewTouchUtils.setPressAlphaFeedback(holder.itemView)
                    // The position captured at bind time is passed to onItemClick along with the
                    // item.
                    holder.itemView?.setOnClickListener { listener?.onItemClick(position, item) }
                } else {
                    holder.itemView?.setOnClickListener(null)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            // 0 means a NONE button row, as set by getItemViewType. Every other value gets the
            // status layout.
            0 -> return ButtonViewHolder(
                LayoutInflater.from(context).inflate(
                    LayoutIds.itemSettingButton,
                    parent,
                    false
                )
            )
            else -> return StatusViewHolder(
                LayoutInflater.from(context)
                    .inflate(LayoutIds.itemSettingStatus, parent, false)
            )
        }
    }

    class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val button: ComponentButton? = itemView.findViewById(ResourceIds.itemButton)
        val container: ConstraintLayout? = itemView.findViewById(ResourceIds.buttonItemLayout)
    }

    class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout? = itemView.findViewById(ResourceIds.statusItemLayout)
        val titleView: TextView? = itemView.findViewById(ResourceIds.statusTitle)
        val subtitleView: TextView? = itemView.findViewById(ResourceIds.statusDesc)
        val moreIcon: ImageView? = itemView.findViewById(ResourceIds.statusMoreIcon)
    }

    interface ItemActionListener {
        fun onItemClick(pos: Int, item: ContentSettingItem)
        fun onFirstButtonClick()
        fun onSecondButtonClick()
    }

}
