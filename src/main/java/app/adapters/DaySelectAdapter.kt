/*
 * Displays a list of day labels as equal square cells that share the screen width, and lets the
 * user toggle any number of them on or off. onCreateViewHolder inflates the banner layout, and
 * onBindViewHolder hands each DayViewHolder to bindDayItem. That method sizes the cell, sets its
 * text and selected state, and attaches a click handler when clickable is true. A click goes to
 * onDayClicked, which updates selectedPositions, then the views, then the SelectionListener.
 * setSelectedPositions and setClickable replace state and rebind every row.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BannerBinding
import app.databinding.ExpandedAlarmItemBinding
import app.ids.R
import logging.AppLogger
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.hkone.DisplayUtil

class DaySelectAdapter(
    private val context: Context,
    private var items: List<String>,
    private var alarm: AlarmInfo.Alarm
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private val TAG = DaySelectAdapter::class.simpleName
            /**
             * Toggles position in the adapter's selection set and sets the new state on both the
             * banner and its text directly, without a rebind. The listener receives the adapter's
             * own set object after the change, so it reflects later toggles as well unless the
             * listener copies it.
             */
            private fun onDayClicked(
            adapter: DaySelectAdapter,
            position: Int,
            holder: DayViewHolder,
            v: View
        ) {
            if (adapter.selectedPositions.contains(position)) {
                adapter.selectedPositions.remove(position)
                holder.binding?.bannerLayout?.isSelected = false
                holder.binding?.messageText?.isSelected = false
            } else {
                adapter.selectedPositions.add(position)
                holder.binding?.bannerLayout?.isSelected = true
                holder.binding?.messageText?.isSelected = true
            }
            adapter.listener?.onSelectionChanged(v, position, adapter.selectedPositions)
        }

            private fun onFooterClicked(v: View) {
        }
    }

    interface SelectionListener {
        fun onSelectionChanged(v: View, position: Int, selectedList: Set<Int>)
    }

    private var listener: SelectionListener? = null

    fun setListener(listener: SelectionListener) {
        this.listener = listener
    }

    private val viewTypeDay = 1
    private val viewTypeFooter = 2
    private var clickable = true
    /**
     * Positions currently selected; read on every bind and changed in place by onDayClicked.
     */
    private var selectedPositions = mutableSetOf<Int>()

    fun setClickable(isClickable: Boolean) {
        clickable = isClickable
        notifyDataSetChanged()
    }

    /**
     * Keeps the given set by reference, so later clicks add to and remove from the caller's own
     * set; notifyDataSetChanged then redraws every cell with the new state.
     */
    fun setSelectedPositions(selectedList: MutableSet<Int>) {
        selectedPositions = selectedList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every position reports viewTypeDay, so onCreateViewHolder only builds DayViewHolder
     * instances.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return viewTypeDay
    }

    inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: BannerBinding? = DataBindingUtil.bind(itemView)
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ExpandedAlarmItemBinding? = DataBindingUtil.bind(itemView)
    }

    private fun bindDayItem(holder: DayViewHolder, position: Int) {
        val space = DisplayUtil.dpToPx(context, 6f)
        val padding = DisplayUtil.dpToPx(context, 24f)
        val screenWidth = DisplayUtil.getScreenWidth(context)
        // Divides the width left after two side paddings and the gaps between cells evenly, and
        // integer division drops the remainder. For example, a 1080 px screen with 72 px padding,
        // 18 px space and seven items gives (1080 - 144 - 108) / 7 = 118 px. With no items, it
        // sizes the cells as if there were seven.
        val itemWidth = if (items.size != 0) {
            (screenWidth - padding * 2 - space * (items.size - 1)) / items.size
        } else {
            (screenWidth - padding * 2 - space * 6) / 7
        }

        // Width and height both take itemWidth, so each cell is square; the null check skips
        // sizing when the view has no layout params.
        val params = holder.binding?.bannerLayout?.layoutParams
        if (params != null) {
            params.width = itemWidth
            params.height = itemWidth
            holder.binding?.bannerLayout?.layoutParams = params
        }
        AppLogger.log("Device", "$TAG screenWidth:$screenWidth, itemSpace: $space, itemWidth:$itemWidth")

        items.getOrNull(position)?.let { it ->
            holder.binding?.messageText?.text = it
        }
        // Selection is applied on every bind because recycled holders still carry the state of the
        // row they last showed.
        holder.binding?.bannerLayout?.isSelected = selectedPositions.contains(position)
        holder.binding?.messageText?.isSelected = selectedPositions.contains(position)
        // The click handler captures this bind's position. Clearing it when clickable is false
        // stops a recycled view from keeping an older handler.
        if (clickable) {
            val adapter = this
            holder.itemView.setOnClickListener { v ->
                onDayClicked(adapter, position, holder, v)
            }
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }

    private fun bindFooter(holder: FooterViewHolder, position: Int) {
        holder.binding?.itemLayout?.setOnClickListener { v ->
            onFooterClicked(v)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == viewTypeDay) {
            val view = LayoutInflater.from(context).inflate(R.layout.banner, parent, false)
            return DayViewHolder(view)
        }
        if (viewType == viewTypeFooter) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.banner, parent, false)
            return FooterViewHolder(view)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.banner, parent, false)
        return DayViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DayViewHolder) {
            bindDayItem(holder, position)
        } else if (holder is FooterViewHolder) {
            bindFooter(holder, position)
        }
    }
}
