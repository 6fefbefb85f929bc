/*
 * Shows a list of PartyPad entries in a RecyclerView. Entries of type "type_create" use one
 * layout, and all other entries share a pad layout. getItemViewType maps each entry's type string
 * to a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder styles pad
 * rows through bindPartyPad and sends taps to a single OnItemClickListener. The adapter reads and
 * writes the isSelect flag on the same PartyPad objects it was given, and every row shares one
 * itemClickable flag. Neither setItemClickable nor setSelectedPosition redraws anything; their
 * effect shows only when rows are bound again.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin.partypad

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.ids.DrawableRes
import app.ids.ResourceIds2
import app.ids.StringIds
import ids.ViewIds
import logging.AppLogger

/**
 * The list is held by reference and indexed directly by adapter position, so changes to it must
 * stay in step with what the RecyclerView displays.
 */
class PartyPadAdapter2(
    private val context: Context,
    private val partyPadList: List<PartyPad>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called; the safe calls below turn taps before that into
     * no-ops.
     */
    private var listener: OnItemClickListener? = null
    /**
     * One flag shared by every row, true by default so rows start enabled.
     */
    private var itemClickable: Boolean = true

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder;
     * TYPE_NORMAL and TYPE_CUSTOM inflate the same layout and differ only in how bindPartyPad
     * styles them by type string.
     */
    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_CUSTOM = 1
        private const val TYPE_CREATE = 2
    }

    override fun getItemCount(): Int = partyPadList.size

    /**
     * Only the exact strings "type_create" and "100" are special. Every other type becomes
     * TYPE_NORMAL, including the presets "1" to "4" and any type that replaces "100" on a custom
     * pad in PartyPadViewModel.
     */
    override fun getItemViewType(position: Int): Int {
        return when (partyPadList[position].type) {
            "type_create" -> TYPE_CREATE
            "100" -> TYPE_CUSTOM
            else -> TYPE_NORMAL
        }
    }

    /**
     * itemClickable is the adapter's flag as read at the moment of the tap, so the receiver can
     * ignore taps while rows are locked.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, item: PartyPad, itemClickable: Boolean)
        fun onCreateClick(itemClickable: Boolean)
    }

    /**
     * Only stores the flag. Row enabled states follow on the next bind, but click callbacks read
     * the new value immediately.
     */
    fun setItemClickable(clickable: Boolean) {
        itemClickable = clickable
    }

    fun setSelectedPosition(position: Int) {
        // Select only the item at the given position
        for (i in partyPadList.indices) {
            // An out-of-range position, for example -1, clears every flag. Only the isSelect
            // values change, so the screen updates once rows are rebound.
            partyPadList[i].isSelect = (i == position)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * Dispatches on holder class rather than view type, so holders from the fallback branch of
     * onCreateViewHolder are bound like pad rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CreateCardViewHolder -> {
                AppLogger.log("PartyPadAdapter", "onBindViewHolder CreateCustomPartyPadViewHolder mItemClickable = $itemClickable")
                // The enabled state mirrors the flag at bind time, while the lambda reads
                // itemClickable again when tapped.
                holder.itemView.isEnabled = itemClickable
                holder.itemView.setOnClickListener {
                    listener?.onCreateClick(itemClickable)
                }
            }
            is PartyPadViewHolder -> {
                AppLogger.log("PartyPadAdapter", "onBindViewHolder PartyPadViewHolder mItemClickable = $itemClickable")
                holder.itemView.isEnabled = itemClickable
                // Styling and listeners are redone on every bind because a recycled holder may
                // carry the look and listeners of another position.
                bindPartyPad(holder, position, partyPadList[position])
                // The lambda captures position at bind time but reads partyPadList and
                // itemClickable when tapped.
                holder.itemView.setOnClickListener {
                    listener?.onItemClick(it, position, partyPadList[position], itemClickable)
                }
                holder.container.isEnabled = itemClickable
                // The container is visible only for type "100" rows, so this second listener
                // matters there; it reports the container, not the whole row, as the tapped view.
                holder.container.setOnClickListener {
                    listener?.onItemClick(it, position, partyPadList[position], itemClickable)
                }
            }
        }
    }

    /**
     * Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
     * parent's layout params still apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CREATE -> {
                val view = LayoutInflater.from(context).inflate(
                    ResourceIds2.itemCreatePartyPad,
                    parent,
                    false
                )
                CreateCardViewHolder(view)
            }
            TYPE_NORMAL, TYPE_CUSTOM -> {
                val view = LayoutInflater.from(context).inflate(
                    ResourceIds2.itemPartyPad,
                    parent,
                    false
                )
                PartyPadViewHolder(view)
            }
            else -> {
                // An unexpected view type code falls back to the pad layout instead of throwing.
                val view = LayoutInflater.from(context).inflate(
                    ResourceIds2.itemPartyPad,
                    parent,
                    false
                )
                PartyPadViewHolder(view)
            }
        }
    }

    /**
     * First sets visibility and colours per type, then fills texts and icons for every type.
     * Selected rows get type-specific colours and backgrounds, while unselected rows of each
     * styled type share padNormalText and bgPadNormal. Any other type skips the first step and
     * gets only the text and icon updates.
     */
    private fun bindPartyPad(holder: PartyPadViewHolder, position: Int, partyPad: PartyPad) {
        when (partyPad.type) {
            "1" -> {
                // Type "1" shows neither the container nor the badge.
                holder.container.visibility = View.GONE
                holder.badgeIcon.visibility = View.GONE

                if (partyPad.isSelect) {
                    holder.titleText.setTextColor(ContextCompat.getColor(context, StringIds.firstPadSelectedText))
                    holder.subTitleText.setTextColor(ContextCompat.getColor(context, StringIds.firstPadSelectedText))
                    holder.leftText.setTextColor(ContextCompat.getColor(context, StringIds.firstPadSelectedText))
                    holder.centerText.setTextColor(ContextCompat.getColor(context, StringIds.firstPadSelectedText))
                    holder.rightText.setTextColor(ContextCompat.getColor(context, StringIds.firstPadSelectedText))
                    holder.selectionLayout.setBackgroundResource(DrawableRes.bgFirstPadSelected)
                } else {
                    holder.titleText.setTextColor(ContextCompat.getColor(context, StringIds.padNormalText))
                    holder.subTitleText.setTextColor(ContextCompat.getColor(context, StringIds.padNormalText))
                    holder.leftText.setTextColor(ContextCompat.getColor(context, StringIds.padNormalText))
                    holder.centerText.setTextColor(ContextCompat.getColor(context, StringIds.padNormalText))
                    holder.rightText.setTextColor(ContextCompat.getColor(context, StringIds.padNormalText))
                    holder.selectionLayout.setBackgroundResource(DrawableRes.bgPadNormal)
                }
            }
            "2", "3", "4" -> {
                holder.container.visibility = View.GONE
                // Presets "2" to "4" show the badge and swap its image between the selected and
                // normal drawables.
                holder.badgeIcon.visibility = View.VISIBLE

                if (partyPad.isSelect) {
                    holder.badgeIcon.setImageResource(DrawableRes.icBadgeSelected)
                    holder.titleText.setTextColor(ContextCompat.getColor(context, StringIds.presetPadSelectedText))
                    holder.subTitleText.setTextColor(ContextCompat.getColor(context, StringIds.presetPadSelectedText))
                    holder.leftText.setTextColor(ContextCompat.getColor(context, StringIds.presetPadSelectedText))
                    holder.centerText.setTextColor(ContextCompat.getColor(context, StringIds.presetPadSelectedText))
                    holder.rightText.setTextColor(ContextCompat.getColor(context, StringIds.presetPadSelectedText))
                    holder.selectionLayout.setBackgroundResource(DrawableRes.bgPresetPadSelected)
                } else {
                    holder.badgeIcon.setImageResource(DrawableRes.icBadgeNormal)
                    holder.titleText.setTextColor(ContextCompat.getColor(context, StringIds.padNormalText))
                    holder.subTitleText.setTextColor(ContextCompat.getColor(context, StringIds.padNormalText))
                    holder.leftText.setTextColor(ContextCompat.getColor(context, StringIds.padNormalText))
                    holder.centerText.setTextColor(ContextCompat.getColor(context, StringIds.padNormalText))
                    holder.rightText.setTextColor(ContextCompat.getColor(context, StringIds.padNormalText))
                    holder.selectionLayout.setBackgroundResource(DrawableRes.bgPadNormal)
                }
            }
            "100" -> {
                // Type "100" shows the container and hides both the subtitle and the badge.
                holder.container.visibility = View.VISIBLE
                holder.badgeIcon.visibility = View.GONE
                holder.subTitleText.visibility = View.GONE

                if (partyPad.isSelect) {
                    holder.titleText.setTextColor(ContextCompat.getColor(context, StringIds.customPadSelectedText))
                    holder.subTitleText.setTextColor(ContextCompat.getColor(context, StringIds.customPadSelectedText))
                    holder.leftText.setTextColor(ContextCompat.getColor(context, StringIds.customPadSelectedText))
                    holder.centerText.setTextColor(ContextCompat.getColor(context, StringIds.customPadSelectedText))
                    holder.rightText.setTextColor(ContextCompat.getColor(context, StringIds.customPadSelectedText))
                    holder.selectionLayout.setBackgroundResource(DrawableRes.bgCustomPadSelected)
                } else {
                    holder.titleText.setTextColor(ContextCompat.getColor(context, StringIds.padNormalText))
                    holder.subTitleText.setTextColor(ContextCompat.getColor(context, StringIds.padNormalText))
                    holder.leftText.setTextColor(ContextCompat.getColor(context, StringIds.padNormalText))
                    holder.centerText.setTextColor(ContextCompat.getColor(context, StringIds.padNormalText))
                    holder.rightText.setTextColor(ContextCompat.getColor(context, StringIds.padNormalText))
                    holder.selectionLayout.setBackgroundResource(DrawableRes.bgPadNormal)
                }
            }
            "type_create" -> {
                // Create type - no specific color settings needed
            }
        }

        // Texts are assigned for every type, even when the subtitle view is hidden.
        holder.titleText.text = partyPad.titleText
        holder.subTitleText.text = partyPad.subTitleText

        // The selected state lets state-dependent icon drawables change their look without a new
        // image resource.
        holder.leftIcon.isSelected = partyPad.isSelect
        holder.centerIcon.isSelected = partyPad.isSelect
        holder.rightIcon.isSelected = partyPad.isSelect

        // A null item leaves its icon and text as an earlier binding left them; a null resId keeps
        // the old image but still updates the name.
        partyPad.leftItem?.let { leftItem ->
            leftItem.resId?.let { resId ->
                holder.leftIcon.setImageResource(resId)
            }
            holder.leftText.text = leftItem.name
        }

        partyPad.centerItem?.let { centerItem ->
            centerItem.resId?.let { resId ->
                holder.centerIcon.setImageResource(resId)
            }
            holder.centerText.text = centerItem.name
        }

        partyPad.rightItem?.let { rightItem ->
            rightItem.resId?.let { resId ->
                holder.rightIcon.setImageResource(resId)
            }
            holder.rightText.text = rightItem.name
        }
    }

    /**
     * Each child view is looked up once when the holder is created. The layout must contain every
     * id, because a null result assigned to these non-null properties throws at construction.
     */
    inner class PartyPadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val badgeIcon: ImageView = itemView.findViewById(ViewIds.iv_check)
        val titleText: TextView = itemView.findViewById(ViewIds.tv_partypad)
        val subTitleText: TextView = itemView.findViewById(ViewIds.tv_partypad_subtitle)
        val leftIcon: ImageView = itemView.findViewById(ViewIds.iv_left)
        val centerIcon: ImageView = itemView.findViewById(ViewIds.iv_center)
        val rightIcon: ImageView = itemView.findViewById(ViewIds.iv_right)
        val leftText: TextView = itemView.findViewById(ViewIds.tv_left)
        val centerText: TextView = itemView.findViewById(ViewIds.tv_center)
        val rightText: TextView = itemView.findViewById(ViewIds.tv_right)
        val container: ConstraintLayout = itemView.findViewById(ViewIds.cl_container)
        val selectionLayout: ConstraintLayout = itemView.findViewById(ViewIds.cl_selection)
    }

    /**
     * Holds no views of its own; onBindViewHolder only toggles its enabled state and click
     * listener.
     */
    inner class CreateCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
