/*
 * Each bind fills a row from dataList and wires its taps to select. select moves the single
 * checked position (selectedPosition, -1 for none) and rebinds the old and new rows, so their
 * selected state follows.
 */
package com.quavorio.radio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ConstraintImageTextBinding
import app.ids.LayoutIds
import app.ids.StringIds
import app.model.ScanStationListBean
import com.quavorio.command.calvolin.gatt.radio.RadioInfo

/**
 * The preset slots of the radio, one row a slot ("1", "2", ... with the station it holds): a tap
 * checks the row and tells the listener which slot and station it is.
 */
class PresetAdapter(
    private val context: Context,
    private val dataList: List<RadioInfo.Station>,
) : RecyclerView.Adapter<PresetAdapter.PresetViewHolder>() {

    interface PresetClickListener {
        fun onItemClick(view: View, position: Int, type: RadioInfo.Station)
    }

    private var listener: PresetClickListener? = null
    private var selectedPosition = -1

    fun setOnItemClickListener(listener: PresetClickListener?) {
        this.listener = listener
    }

    inner class PresetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ConstraintImageTextBinding? = DataBindingUtil.bind(itemView)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutIds.presetStationItem, parent, false)
        return PresetViewHolder(view)
    }

    override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
        val station = dataList[position]
        // DAB presets are titled by station name, all others by formatted frequency; slots are
        // numbered from 1.
        val label = if (station.radioType == RadioInfo.Type.DABRadio) {
            station.stationName
        } else {
            // with brings ScanStationListBean into scope so its formatFrequency extension applies;
            // a null frequency leaves the label null.
            with(ScanStationListBean) { station.frequency?.formatFrequency() }
        }
        // Rows show their 1-based slot number, so the first row reads "1"; a blank or missing
        // label uses the empty-slot title.
        holder.binding?.titleText?.text = if (label.isNullOrBlank()) {
            String.format(context.getString(StringIds.emptyPresetTitle), (position + 1).toString())
        } else {
            String.format(context.getString(StringIds.presetStationTitle), (position + 1).toString(), label)
        }
        val selected = position == selectedPosition
        holder.itemView.isSelected = selected
        holder.binding?.imageView?.isSelected = selected
        // The listener is set anew on each bind, since holders are reused for other positions.
        val onClick = View.OnClickListener { view -> select(holder, view) }
        holder.binding?.rootLayout?.setOnClickListener(onClick)
        holder.binding?.imageView?.setOnClickListener(onClick)
    }

    private fun select(holder: PresetViewHolder, view: View) {
        // The holder's position at tap time, not the one it was bound at, so a moved row reports
        // where it is now; NO_POSITION means it has none.
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val previous = selectedPosition
        selectedPosition = position
        // Both rows rebind: the old one clears its check and the new one sets it; -1 means there
        // is no row to clear.
        if (previous >= 0) notifyItemChanged(previous)
        notifyItemChanged(position)
        // The view is whichever of the root layout or the image was tapped.
        listener?.onItemClick(view, position, dataList[position])
    }
}
