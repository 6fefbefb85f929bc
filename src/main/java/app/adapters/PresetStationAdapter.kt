/*
 * Shows a numbered list of preset radio stations and keeps track of one selected row.
 * bindPresetItem labels each row from its station. DAB stations are labelled by name and other
 * stations by frequency with two decimals. Empty slots are labelled by slot number only and drawn
 * dimmed and disabled. Tapping a row or its image stores the tapped position in selectedPosition,
 * rebinds the previously selected row and passes the position and preset to the listener.
 * setSelectedStation and clearSelection change selectedPosition from outside and rebind every row,
 * so the highlight drawn always follows that one field.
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
import app.ids.ResourceIds3
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.bean.PresetStation
import java.util.Locale

/**
 * A null dataList counts as zero rows, and every lookup into it goes through a safe call.
 */
class PresetStationAdapter(private val context: Context, private var dataList: List<PresetStation>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private val TAG = PresetStationAdapter::class.simpleName
    }

    private var listener: OnItemClickListener? = null

    private val viewTypeItem = 1   // Type for normal list item

    private val viewTypeFooter = 2  // Type for footer item

    /**
     * -1 means no row is selected; each bind compares this against the holder's layoutPosition.
     */
    private var selectedPosition: Int = -1
    /**
     * Remembers the selection from before the latest tap, so only that row has to be rebound to
     * drop its highlight.
     */
    private var previousPosition: Int = -1
    private var clickable = true

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, presetStation: PresetStation?)
    }

    // ViewHolder for normal list items
    inner class PresetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ConstraintImageTextBinding? = DataBindingUtil.bind(itemView)

    }

    // ViewHolder for footer
    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ConstraintImageTextBinding? = DataBindingUtil.bind(itemView)
    }

    // Bind data to the normal item view
    private fun bindPresetItem(holder: PresetViewHolder, position: Int) {
        // getOrNull returns null for a position past the end, so the label step is skipped there
        // while selection and click wiring below still run.
        dataList?.getOrNull(position)?.let {

            if (it.station != null) {
                // DAB presets are identified by station name and all other radio types by
                // frequency, which matches how setSelectedStation looks rows up.
                if (it.station!!.radioType == RadioInfo.Type.DABRadio) {
                    var value = context.resources.getString(ResourceIds3.presetTitleFormat)
                    // The title format takes the one-based slot number and the name, so position 0
                    // is shown as slot "1".
                    value = String.format(value, (position + 1).toString(), it.station!!.stationName)
                    holder.binding?.titleText?.text = value


                } else {
                    it.station?.frequency?.let { frequency ->
                        val frequencyString = String.format(Locale.US, "%.2f", frequency.toFloat())
                        var value = context.resources.getString(ResourceIds3.presetTitleFormat)
                        value = String.format(value, (position + 1).toString(), frequencyString)
                        holder.binding?.titleText?.text = value
                    }

                }
                // Opacity and enabled state are reset here because a recycled holder may last have
                // shown an empty slot at 0.5 alpha and disabled.
                holder.binding?.rootLayout?.alpha = 1.0f
                holder.binding?.rootLayout?.isEnabled = true
                holder.binding?.imageView?.isEnabled = true

            } else {
                // The empty-slot format takes only the one-based slot number.
                var value = context.resources.getString(ResourceIds3.emptyPresetTitleFormat)
                value = String.format(value, (position + 1).toString())
                holder.binding?.titleText?.text = value
                holder.binding?.rootLayout?.alpha = 0.5f
                holder.binding?.rootLayout?.isEnabled = false
                holder.binding?.imageView?.isEnabled = false

            }

        }
        // The highlight is recomputed from selectedPosition on every bind, which is how rebinding
        // the old row clears its highlight.
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition
        holder.binding?.imageView?.isSelected = holder.layoutPosition == selectedPosition
        if (clickable) {
            // Both tap targets run the same selection steps and report to the same listener.
            holder.binding?.rootLayout?.setOnClickListener {
                onPresetItemClick(holder, this, it)
            }
            holder.binding?.imageView?.setOnClickListener {
                onPresetItemSelected(holder, this, it)
            }
        } else {

            holder.binding?.rootLayout?.setOnClickListener(null)
            holder.binding?.imageView?.setOnClickListener(null)

        }
    }

    /**
     * The tapped image is marked selected directly instead of being rebound, and only the old row
     * is rebound. For example, with row 2 selected, tapping row 5 sets previousPosition to 2 and
     * selectedPosition to 5, then rebinds row 2 so it loses its highlight.
     */
    private fun onPresetItemClick(holder: PresetViewHolder, adapter: PresetStationAdapter, view: View) {
        holder.binding?.imageView?.isSelected = true
        adapter.previousPosition = adapter.selectedPosition
        adapter.selectedPosition = holder.layoutPosition
        adapter.notifyItemChanged(adapter.previousPosition)
        listener?.onItemClick(
            view,
            holder.layoutPosition,
            adapter.dataList?.get(holder.layoutPosition)
        )
    }

    /**
     * Does the same as onPresetItemClick and is wired to the image inside the row.
     */
    private fun onPresetItemSelected(holder: PresetViewHolder, adapter: PresetStationAdapter, view: View) {
        holder.binding?.imageView?.isSelected = true
        adapter.previousPosition = adapter.selectedPosition
        adapter.selectedPosition = holder.layoutPosition
        adapter.notifyItemChanged(adapter.previousPosition)
        listener?.onItemClick(
            view,
            holder.layoutPosition,
            adapter.dataList?.get(holder.layoutPosition)
        )
    }

    // Bind data to the footer view
    private fun bindFooter(holder: FooterViewHolder, position: Int) {
        // Clicks on the footer are consumed without any action
        holder.binding?.rootLayout?.setOnClickListener {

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

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    // Return the number of items
    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return when (position) {
            else -> viewTypeItem // For all
        }
    }

    /**
     * A preset with a null station matches no row. If nothing matches, selectedPosition keeps its
     * old value, yet every row is still rebound. For example, an FM preset at 101.5 selects the
     * first row whose station frequency equals 101.5.
     */
    fun setSelectedStation(presetStation: PresetStation?) {
        dataList?.let {
            // Find the index of the item that matches the preset station's name (DAB) or frequency
            val index = it.indexOfFirst {
                val station = it.station
                if (presetStation?.station != null) {
                    if (presetStation.station!!.radioType == RadioInfo.Type.DABRadio) {
                        station?.stationName == presetStation.station!!.stationName
                    } else {
                        station?.frequency == presetStation.station!!.frequency
                    }
                } else {
                    false
                }
            }

            if (index != -1) {
                selectedPosition = index
            }
        }
        // Notify the adapter to update the UI
        notifyDataSetChanged()

    }

    // Create view holders based on the view type
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflating with the parent and false gives the view its layout params without attaching
        // it; RecyclerView attaches it itself.
        return when (viewType) {
            viewTypeItem -> PresetViewHolder(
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

            else -> PresetViewHolder(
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
            is PresetViewHolder -> bindPresetItem(holder, position)
            is FooterViewHolder -> bindFooter(holder, position)
        }
    }
}
