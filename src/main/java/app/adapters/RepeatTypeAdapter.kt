/*
 * Shows the alarm repeat choices as a single-selection list. Each row's title comes from
 * DrawableTextUtils.getDisplayString, using a fixed key for each RepeatType. The highlight is
 * recomputed on every bind from selectedPosition. Tapping a row or its image moves
 * selectedPosition, rebinds the previous row and passes the position and RepeatType to the
 * listener. setSelectedType sets the position from a RepeatType and then rebinds every row.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ConstraintImageTextBinding
import app.ids.ResourceIds2
import app.util.DrawableTextUtils
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo

/**
 * The order of dataList sets each repeat type's position, and every lookup by position indexes
 * into it.
 */
class RepeatTypeAdapter(private val context: Context, private var dataList: List<AlarmInfo.RepeatType>, private var alarmInfo: AlarmInfo.Alarm) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private val TAG = RepeatTypeAdapter::class.simpleName
    }

    private var listener: OnRepeatTypeClickListener? = null

    private val viewTypeItem = 1   // Type for normal list item

    private val viewTypeFooter = 2  // Type for footer item

    /**
     * -1 means no row is selected; each bind compares this against the holder's layoutPosition.
     */
    private var selectedPosition: Int = -1
    private var previousPosition: Int = -1

    interface OnRepeatTypeClickListener {
        fun onRepeatTypeClick(view: View, position: Int, type: AlarmInfo.RepeatType)
    }

    // ViewHolder for normal list items
    inner class RepeatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ConstraintImageTextBinding? = DataBindingUtil.bind(itemView)

    }

    // ViewHolder for footer
    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ConstraintImageTextBinding? = DataBindingUtil.bind(itemView)
    }

    // Bind data to the normal item view
    private fun bindRepeatItem(holder: RepeatViewHolder, position: Int) {
        // A position past the end of dataList skips the title step, while selection and click
        // wiring below still run.
        dataList.getOrNull(position)?.let {

            // Each repeat type maps to a fixed lookup key; the text shown is whatever
            // getDisplayString returns for that key.
            when (it) {
                AlarmInfo.RepeatType.Weekday -> {
                    holder.binding?.titleText?.text = DrawableTextUtils.getDisplayString("weekday")

                }


                AlarmInfo.RepeatType.Weekend -> {
                    holder.binding?.titleText?.text = DrawableTextUtils.getDisplayString("weekend")

                }

                AlarmInfo.RepeatType.EveryDay -> {
                    holder.binding?.titleText?.text = DrawableTextUtils.getDisplayString("everyday")

                }

                AlarmInfo.RepeatType.Once -> {
                    holder.binding?.titleText?.text = DrawableTextUtils.getDisplayString("once")

                }


                AlarmInfo.RepeatType.Custom -> {
                    holder.binding?.titleText?.text = DrawableTextUtils.getDisplayString("customize")

                }
            }

        }
        // Because the highlight comes from selectedPosition on each bind, rebinding the previous
        // row is enough to clear its highlight.
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition
        holder.binding?.imageView?.isSelected = holder.layoutPosition == selectedPosition

        // The row and its image both lead to the same selection steps and listener call.
        holder.binding?.rootLayout?.setOnClickListener {
            onRepeatItemClick(holder, this, it)
        }
        holder.binding?.imageView?.setOnClickListener {
            onRepeatItemSelected(holder, this, it)
        }
    }

    /**
     * For example, with row 0 selected, tapping row 3 sets previousPosition to 0 and
     * selectedPosition to 3, then rebinds row 0. The tapped image is marked selected directly
     * rather than rebound.
     */
    private fun onRepeatItemClick(holder: RepeatViewHolder, adapter: RepeatTypeAdapter, view: View) {
        holder.binding?.imageView?.isSelected = true
        adapter.previousPosition = adapter.selectedPosition
        adapter.selectedPosition = holder.layoutPosition
        adapter.notifyItemChanged(adapter.previousPosition)
        // The reported type is read from dataList at the holder's current layoutPosition.
        listener?.onRepeatTypeClick(
            view,
            holder.layoutPosition,
            adapter.dataList[holder.layoutPosition]
        )
    }

    /**
     * Does the same as onRepeatItemClick and is wired to the image inside the row.
     */
    private fun onRepeatItemSelected(holder: RepeatViewHolder, adapter: RepeatTypeAdapter, view: View) {
        holder.binding?.imageView?.isSelected = true
        adapter.previousPosition = adapter.selectedPosition
        adapter.selectedPosition = holder.layoutPosition
        adapter.notifyItemChanged(adapter.previousPosition)
        listener?.onRepeatTypeClick(
            view,
            holder.layoutPosition,
            adapter.dataList[holder.layoutPosition]
        )
    }

    // Bind data to the footer view
    private fun bindFooter(holder: FooterViewHolder, position: Int) {
        // Clicks on the footer are consumed without any action
        holder.binding?.rootLayout?.setOnClickListener {

        }
    }

    fun setOnItemClickListener(listener: OnRepeatTypeClickListener) {
        this.listener = listener
    }
    fun setSelectedType(selectedType: AlarmInfo.RepeatType?) {
        dataList.withIndex().associate { it.value to it.index }
        // indexOf gives -1 for a null type or one not in the list, which leaves no row highlighted
        // after the rebind.
        selectedPosition = dataList.indexOf(selectedType)
        notifyDataSetChanged()
    }
    // Return the number of items
    override fun getItemCount(): Int {
        // Every entry in dataList is one row.
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return when (position) {
            else -> viewTypeItem // For all
        }
    }


    // Create view holders based on the view type
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflating with the parent and false gives the view its layout params without attaching
        // it; RecyclerView attaches it itself.
        return when (viewType) {
            viewTypeItem -> RepeatViewHolder(
                LayoutInflater.from(context).inflate(
                    ResourceIds2.constraintImageTextLayout,
                    parent,
                    false
                )
            )

            viewTypeFooter -> FooterViewHolder(
                LayoutInflater.from(context).inflate(
                    ResourceIds2.constraintImageTextLayout,
                    parent,
                    false
                )
            )

            else -> RepeatViewHolder(
                LayoutInflater.from(context).inflate(
                    ResourceIds2.constraintImageTextLayout,
                    parent,
                    false
                )
            )
        }
    }

    // Bind the view holders based on their type
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding is dispatched by holder class, not by the viewType argument.
        when (holder) {
            is RepeatViewHolder -> bindRepeatItem(holder, position)
            is FooterViewHolder -> bindFooter(holder, position)
        }
    }
}
