/*
 * Shows radio stations in a RecyclerView, one row per station, and tracks a single selected row.
 * onBindViewHolder fills each row with its 1-based number and a detail line chosen by radio type,
 * or with the empty-station text when the station has no data or is absent. A click on the row
 * layout or on its image runs the same steps: the selection moves to the clicked row, the
 * previously selected row is redrawn, and the registered listener receives the view, position and
 * station.
 */
package com.quavorio.portable.radio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import androidx.core.content.ContextCompat
import app.databinding.RadioStationBinding2
import scan.ScanStationListBean

class PortableRadioAdapter(private val context: Context, dataList: List<RadioInfo.Station>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Position of the selected row, where -1 means nothing has been selected yet; binding compares
     * each row against it to set the selected state.
     */
    private var selectedPosition = -1
    /**
     * Selection before the latest click, kept so that row can be redrawn without its selected
     * state.
     */
    private var previousPosition = -1
    companion object {
        private val TAG = PortableRadioAdapter::class.simpleName
    }
    /**
     * Backing list; the row count and the click lookups both index straight into it.
     */
    private var stations: List<RadioInfo.Station> = dataList

    /**
     * The one view type returned for every position.
     */
    private val itemViewType = 1


    /**
     * When null, clicks still move the selection but no one is notified.
     */
    private var itemClickListener: OnItemClickListener? = null
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, type: RadioInfo.Station)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    internal inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var binding: RadioStationBinding2? = null

        init {
            // Every later view access goes through this nullable binding with safe calls.
            binding = DataBindingUtil.bind<RadioStationBinding2>(itemView)
        }
    }

    // True only when the station carries no data at all.
    private fun hasNullFields(station: RadioInfo.Station): Boolean {
        return station.stationID == null &&
                station.stationName == null &&
                station.frequency == null &&
                station.state == null &&
                station.radioType == null &&
                station.stationScanStatus == null
    }

    override fun getItemCount(): Int {
        return stations.size
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return itemViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Row label is the position plus one, so position 0 shows "1".
            holder.binding?.titleView?.text = (position + 1).toString()
            // A position past the end of the list yields null, which falls through to the
            // empty-station display below.
            val station = stations.getOrNull(position)
            if (station != null) {
                // Resets the normal color first, because a recycled holder may still carry the
                // empty color from an earlier bind.
                holder.binding?.detailView?.setTextColor(ContextCompat.getColor(context, R.color.station_text))
                if (hasNullFields(station)) {
                    holder.binding?.detailView?.text = holder.binding?.detailView?.resources?.getString(R.string.station_empty)
                    holder.binding?.detailView?.setTextColor(ContextCompat.getColor(context, R.color.station_text_empty))
                    holder.binding?.subtitleView?.visibility = View.GONE

                } else {
                    // FM shows the formatted frequency, DAB shows the name or else the ID, and any
                    // other or null type shows the frequency with no subtitle.
                    when (station.radioType) {
                        RadioInfo.Type.FMRadio -> {
                            // With a null frequency the detail text is set to null.
                            holder.binding?.detailView?.text = station.frequency?.let { frequency ->
                                ScanStationListBean.formatFrequency(frequency.toFloat())
                            }
                            holder.binding?.subtitleView?.visibility = View.VISIBLE
                            holder.binding?.subtitleView?.text = holder.binding?.subtitleView?.resources?.getString(R.string.radio_type_fm)
                        }
                        RadioInfo.Type.DABRadio -> {
                            holder.binding?.detailView?.text = station.stationName ?: station.stationID?.toString()
                            holder.binding?.subtitleView?.visibility = View.VISIBLE
                            holder.binding?.subtitleView?.text = holder.binding?.subtitleView?.resources?.getString(R.string.radio_type_dab)
                        }
                        else -> {
                            // Unlike the FM branch, a null frequency leaves the previous detail
                            // text in place.
                            station.frequency?.let { frequency ->
                                holder.binding?.detailView?.text = ScanStationListBean.formatFrequency(frequency.toFloat())
                            }
                            holder.binding?.subtitleView?.visibility = View.GONE
                        }
                    }
                }
            } else {
                holder.binding?.detailView?.text = holder.binding?.detailView?.resources?.getString(R.string.station_empty)
                holder.binding?.detailView?.setTextColor(ContextCompat.getColor(context, R.color.station_text_empty))
                holder.binding?.subtitleView?.visibility = View.GONE
            }

            // Compares layoutPosition, not the position argument, with the stored selection.
            holder.itemView.isSelected = holder.layoutPosition == selectedPosition
            holder.binding?.imageView?.isSelected = holder.layoutPosition == selectedPosition
            // Listeners are reattached on every bind, so each one captures the holder currently
            // showing this row.
            holder.binding?.layout?.setOnClickListener {
                onRowClicked(holder, this, it)
            }
            holder.binding?.imageView?.setOnClickListener {
                onIndicatorClicked(holder, this, it)
            }
        }
    }

    /**
     * Marks the clicked image selected at once and stores the old and new positions. Only the old
     * row is redrawn, not the clicked one. The listener then gets the station at layoutPosition,
     * and indexing throws if that position is outside stations.
     */
    private fun onRowClicked(holder:ViewHolder, adapter:PortableRadioAdapter, v: View) {
        holder.binding?.imageView?.isSelected = true
        adapter.previousPosition = adapter.selectedPosition
        adapter.selectedPosition = holder.layoutPosition
        adapter.notifyItemChanged(adapter.previousPosition)
        adapter.itemClickListener?.onItemClick(
            v,
            holder.layoutPosition,
            adapter.stations[holder.layoutPosition]
        )
    }
    /**
     * Same steps as onRowClicked, reached from the image instead of the row.
     */
    private fun onIndicatorClicked(holder:ViewHolder, adapter:PortableRadioAdapter, v: View) {
        holder.binding?.imageView?.isSelected = true
        adapter.previousPosition = adapter.selectedPosition
        adapter.selectedPosition = holder.layoutPosition
        adapter.notifyItemChanged(adapter.previousPosition)
        adapter.itemClickListener?.onItemClick(
            v,
            holder.layoutPosition,
            adapter.stations[holder.layoutPosition]
        )
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both branches inflate the same row layout with attachToRoot false, because RecyclerView
        // attaches the view itself.
        return if (viewType == itemViewType) {
            val v = LayoutInflater.from(context).inflate(R.layout.item_radio_station, parent, false)
            ViewHolder(v)
        } else {
            val v = LayoutInflater.from(context).inflate(R.layout.item_radio_station, parent, false)
            ViewHolder(v)
        }
    }

}
