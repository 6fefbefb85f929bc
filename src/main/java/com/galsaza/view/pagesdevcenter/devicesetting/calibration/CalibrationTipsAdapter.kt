/*
 * Fills a RecyclerView of calibration tips, where each item is a key string from "1" to "4" that
 * picks a title and a description from DrawableTextUtils display strings. Every row uses the same
 * tip layout and a TipViewHolder. The compact flag changes only the description of tip "4". Both
 * setters just store their values, so they take effect on the next bind.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calibration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.LayoutIds
import app.ids.ResourceIds
import app.util.DrawableTextUtils
import logging.AppLogger

class CalibrationTipsAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private val TAG: String = CalibrationTipsAdapter::class.java.simpleName
    }

    /**
     * Read at bind time; only tip "4" depends on it.
     */
    private var compact: Boolean = false
    private var context: Context = context
    /**
     * Held by reference, not copied. setItems swaps the list without notifying the adapter, so the
     * caller must refresh the RecyclerView after changing it.
     */
    private var items: ArrayList<String> = ArrayList<String>()

    fun setCompact(compact: Boolean) {
        this.compact = compact
    }

    fun setItems(items: ArrayList<String>) {
        this.items = items
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        AppLogger.verbose("Device", "$TAG onBindViewHolder state:$item")
        if (holder is TipViewHolder) {
            // Keys outside "1" to "4" set no text, so a recycled row keeps whatever it showed
            // before.
            when(item) {
                "1" -> {
                    holder.getTitleView()?.text =
                        DrawableTextUtils.getDisplayString("reduce_environment_noise")
                    holder.getDescriptionView()?.text =
                        DrawableTextUtils.getDisplayString("emain_quiet_during_the_calibration_2")
                }
                "2" -> {
                    holder.getTitleView()?.text =
                        DrawableTextUtils.getDisplayString("adjust_the_soundbar_position")
                    holder.getDescriptionView()?.text =
                        DrawableTextUtils.getDisplayString("adjust_the_soundbar_position_desc")
                }
                "3" -> {
                    holder.getTitleView()?.text =
                        DrawableTextUtils.getDisplayString("do_not_block_the_microphone")
                    holder.getDescriptionView()?.text =
                        DrawableTextUtils.getDisplayString("check_the_rear_speakers_desc_5")
                }
                "4" -> {
                    holder.getTitleView()?.text =
                        DrawableTextUtils.getDisplayString("check_the_rear_speakers")
                    // compact selects check_the_rear_speakers_desc; otherwise tip "4" uses the
                    // same description key as tip "3".
                    if (compact) {
                        holder.getDescriptionView()?.text =
                            DrawableTextUtils.getDisplayString("check_the_rear_speakers_desc")
                    } else {
                        holder.getDescriptionView()?.text =
                            DrawableTextUtils.getDisplayString("check_the_rear_speakers_desc_5")
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated against parent without attaching it, so RecyclerView adds the row itself and
        // the parent's layout params still apply.
        val view = LayoutInflater.from(context).inflate(LayoutIds.item_calibration_tip, parent, false)
        return TipViewHolder(view)
    }

    inner class TipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById returns null when the layout lacks the id, so binding goes through safe
         * calls on these views.
         */
        private val titleView: TextView? = itemView.findViewById<TextView>(ResourceIds.tv_tips)
        private val descriptionView: TextView? = itemView.findViewById<TextView>(ResourceIds.tv_desc)

        fun getDescriptionView(): TextView? {
            return descriptionView
        }

        fun getTitleView(): TextView? {
            return titleView
        }
    }
}
