/*
 * Binds a list of sleep-timer choices into RecyclerView rows, each showing a title and an icon
 * whose drawable and tint follow the item's isSelected flag. The owner supplies the list through
 * items, changes the selection flags itself and then calls notifyItemChanged, so each rebind reads
 * the flag afresh. Row clicks go to the registered ItemClickListener with the bound position and
 * item.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalsabex.font.FontManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.playviewmore.PlayMoreSleepTimerItem
import com.galsaza.utils.ViewTouchUtils
import res.Colors
import res.Layouts
import res.ViewIds
import app.util.DrawableTextUtils

class SleepTimerAdapter(private val context: Context) :
    RecyclerView.Adapter<SleepTimerAdapter.SleepTimerViewHolder>() {

    /**
     * getItemCount and onBindViewHolder read this list directly; the owner may assign its own list
     * here, so flag changes it makes on those shared items appear at the next rebind.
     */
    var items: ArrayList<PlayMoreSleepTimerItem> = arrayListOf()
    private var listener: ItemClickListener? = null

    /**
     * Looks up the row views once per inflated row; each lookup is nullable, so binding skips any
     * view the layout lacks.
     */
    class SleepTimerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val indicatorView: View? = itemView.findViewById(ViewIds.item_indicator)
        val titleView: TextView? = itemView.findViewById(ViewIds.item_title)
        private val subtitleView: TextView? = itemView.findViewById(ViewIds.item_subtitle)
        val iconView: ImageView? = itemView.findViewById(ViewIds.item_icon)
    }

    override fun onBindViewHolder(holder: SleepTimerViewHolder, position: Int) {
        val item = items[position]
        holder.titleView?.text = item.title
        holder.titleView?.setTextColor(ZentaliaApplication.instance!!.getColor(Colors.color_text))
        holder.titleView?.typeface = FontManager.getInstance().getTypefaceByName("poppins_semibold")

        holder.iconView?.visibility = View.VISIBLE
        val isSelected = item.isSelected
        if (isSelected) {
            holder.iconView?.setImageDrawable(DrawableTextUtils.getDrawable("shape_security_selected"))
            // Both tint arguments are the same colour, so the tint does not vary with view state;
            // selection shows only through the drawable and colour chosen in this branch.
            holder.iconView?.imageTintList = DrawableTextUtils.createSelectedColorList(
                ZentaliaApplication.instance!!.getColor(Colors.color_selected),
                ZentaliaApplication.instance!!.getColor(Colors.color_selected)
            )
        } else {
            holder.iconView?.setImageDrawable(DrawableTextUtils.getDrawable("shape_security_unselected"))
            holder.iconView?.imageTintList = DrawableTextUtils.createSelectedColorList(
                ZentaliaApplication.instance!!.getColor(Colors.color_unselected),
                ZentaliaApplication.instance!!.getColor(Colors.color_unselected)
            )
        }

        ViewTouchUtils.setPressAlphaFeedback(holder.itemView)
        // The listener is read when the click happens, not at bind time, so a listener registered
        // after the rows were bound still receives clicks.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(position, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SleepTimerViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(Layouts.item_sleep_timer, parent, false)
        return SleepTimerViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    fun setItemClickListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    interface ItemClickListener {
        fun onItemClick(position: Int, item: PlayMoreSleepTimerItem)
    }
}
