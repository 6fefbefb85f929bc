/*
 * Shows preset radio stations as rows in a RecyclerView, with one row selectable at a time.
 * onCreateViewHolder inflates each row into a PresetViewHolder that holds its data binding.
 * bindItem builds the numbered title from the station and dims and disables empty slots.
 * selectedPosition is the shared state: a click through selectItem or a call to selectStation
 * changes it and triggers a rebind, and bindItem then highlights the row whose layout position
 * matches. clearSelection resets it.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ConstraintImageTextBinding
import app.ids.LayoutIds
import app.ids.StringIds
import app.model.ScanStationListBean.Companion.formatFrequency
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.bean.PresetStation

/**
 * The adapter keeps the list reference it is given and only reads it; a null list shows zero rows.
 */
class PresetAdapter(context: Context, dataList: List<PresetStation>?, sleepModeInfo: SleepModeInfo) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    private val context: Context
    private val dataList: List<PresetStation>?
    private val sleepModeInfo: SleepModeInfo
    private var listener: ItemClickListener?=null
    private val viewTypeItem = 1
    private val viewTypeHeader = 2
    /**
     * -1 means no selection, because no layout position ever equals it.
     */
    private var selectedPosition = -1
    /**
     * Kept only so selectItem can rebind the row that was selected before.
     */
    private var previousPosition = -1

    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int, station: PresetStation?)
    }
    /**
     * Highlights the clicked row at once, then rebinds the previous row so bindItem removes its
     * highlight. For example, clicking row 2 after row 0 sets previousPosition to 0 and
     * selectedPosition to 2, and row 0 is rebound. The listener receives the station at that
     * position, or null when the list is null or the position is out of range.
     */
    private fun selectItem(holder: PresetViewHolder,view: View) {
        // Mark the clicked item as checked
        holder.binding?.imageView?.setSelected(true)

        // Remember the previously selected item so it can be redrawn
        previousPosition = selectedPosition
        // Update the current selected position
        selectedPosition = holder.layoutPosition
        // Notify the adapter about the change
        notifyItemChanged(previousPosition)
        // Invoke the listener
        if (listener != null) {
            listener!!.onItemClick(view, holder.layoutPosition, dataList?.getOrNull(holder.layoutPosition))
        }
    }
    inner class PresetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Declared nullable, so every use in bindItem goes through safe calls.
         */
        val binding: ConstraintImageTextBinding? =
            DataBindingUtil.bind<ConstraintImageTextBinding>(itemView) as ConstraintImageTextBinding?
    }

    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return if (dataList != null) dataList.size else 0
    }

    /**
     * Every position reports the item type, so onCreateViewHolder always builds a
     * PresetViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return viewTypeItem
    }
    /**
     * Matches entries by the nested station's stationIndex. When no entry matches, indexOfFirst
     * returns -1 and no row is highlighted. Passing null matches the first entry whose
     * stationIndex is null. A null list leaves the selection unchanged, but all rows are still
     * rebound.
     */
    fun selectStation(station: PresetStation?){
        val index = dataList?.indexOfFirst { it.station?.stationIndex == station?.station?.stationIndex }
        if (index != null) selectedPosition = index
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Only PresetViewHolder rows are filled in.
        if (holder is PresetViewHolder) {
            val viewHolder = holder
            bindItem(viewHolder, position)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(context)
            .inflate(LayoutIds.presetStationItem, parent, false)
        return PresetViewHolder(view)
    }
    /**
     * Slot numbers in titles are one-based, so position 0 is shown as slot 1.
     */
    private fun bindItem(holder: PresetViewHolder, position: Int) {
        val item = dataList?.getOrNull(position)
        if (item != null) {
            var name: String?
            if(item.station!=null){
                // DAB stations are titled by name. Other stations use their frequency formatted
                // through formatFrequency, or an empty string when the frequency is null.
                if (item.station!!.radioType === RadioInfo.Type.DABRadio) {
                    name = String.format(context.resources.getString(StringIds.presetStationTitle), (position + 1).toString(), item.station!!.stationName)
                    holder.binding?.titleText?.setText(name)
                } else {
                    val frequency = item.station!!.frequency
                    if (frequency != null) {
                        name = String.format(context.resources.getString(StringIds.presetStationTitle), (position + 1).toString(), frequency.toFloat().formatFrequency())
                        holder.binding?.titleText?.setText(name)
                    } else {
                        holder.binding?.titleText?.setText(String.format(context.resources.getString(StringIds.presetStationTitle), (position + 1).toString(), ""))
                    }
                }
                // The row is re-enabled here because a recycled holder may still carry the dimmed,
                // disabled state of an empty slot.
                holder.binding?.rootLayout?.alpha=1f
                holder.binding?.rootLayout?.isEnabled=true
                holder.binding?.imageView?.isEnabled=true
            }else{
                // An empty slot is drawn at half opacity and disabled, so clicks on it do nothing.
                name = String.format(context.resources.getString(StringIds.emptyPresetTitle), (position + 1).toString())
                holder.binding?.titleText?.setText(name)
                holder.binding?.rootLayout?.alpha=0.5f
                holder.binding?.rootLayout?.isEnabled=false
                holder.binding?.imageView?.isEnabled=false
            }

            // The highlight is recomputed from selectedPosition on every bind, so rebinding a row
            // is what clears an old highlight.
            holder.itemView.isSelected = holder.getLayoutPosition() == selectedPosition
            holder.binding?.imageView?.setSelected(holder.getLayoutPosition() == selectedPosition)
            // Listeners are set again on each bind. They read layoutPosition when the click
            // happens, not the position the row was bound with.
            holder.binding?.rootLayout?.setOnClickListener {
                selectItem(holder,it)
            }
            holder.binding?.imageView?.setOnClickListener{
                selectItem(holder,it)
            }
        }


    }


    /**
     * Resets both positions to -1 and rebinds every row, so no row stays highlighted.
     */
    fun clearSelection() {
        selectedPosition = -1
        previousPosition = -1
        notifyDataSetChanged()
    }
    companion object {
        private val TAG = PresetAdapter::class.simpleName
    }

    init {
        this.context = context
        this.sleepModeInfo = sleepModeInfo
        this.dataList = dataList
    }
}
