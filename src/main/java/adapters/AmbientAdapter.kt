/*
 * Binds each ambient sound to a preset-layout row through data binding and keeps the selection as
 * a row index. selectAmbient and clearSelection set that index and redraw every row. A tap goes
 * through selectItem, which updates the index, redraws the old row and tells the
 * ItemClickListener. onBindViewHolder reads the index, so a redrawn row picks up its new state.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ConstraintImageTextBinding
import app.ids.LayoutIds
import app.ids.ResourceIds3
import com.quavorio.command.calvolin.gatt.sleep.SleepModeInfo

/**
 * Single-choice list of the sleep-mode ambient sounds, in the preset list's row layout;
 * selectedPosition -1 means no sound is selected.
 */
class AmbientAdapter(
    private val context: Context,
    private val ambients: List<SleepModeInfo.Ambient>,
    private val sleepModeInfo: SleepModeInfo
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(view: View, position: Int, type: SleepModeInfo.Ambient)
    }

    private var selectedPosition = -1
    /**
     * The row that was selected before the last tap; clearSelection resets it together with the
     * selection.
     */
    private var previousPosition = -1
    private var listener: ItemClickListener? = null

    inner class AmbientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ConstraintImageTextBinding? = DataBindingUtil.bind(itemView)
    }

    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    /**
     * A sound not in the list, or null, leaves every row unselected.
     */
    fun selectAmbient(ambient: SleepModeInfo.Ambient?) {
        selectedPosition = ambients.indexOf(ambient)
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedPosition = -1
        previousPosition = -1
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = ambients.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        AmbientViewHolder(LayoutInflater.from(context).inflate(LayoutIds.presetStationItem, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is AmbientViewHolder) return
        val ambient = ambients[position]
        // The when is used as a value, so it must cover every Ambient value; a new sound needs a
        // string here before the code compiles.
        holder.binding?.titleText?.text = context.getString(
            when (ambient) {
                SleepModeInfo.Ambient.Forest -> ResourceIds3.FOREST
                SleepModeInfo.Ambient.Ocean -> ResourceIds3.OCEAN
                SleepModeInfo.Ambient.Rain -> ResourceIds3.RAIN
                SleepModeInfo.Ambient.WindChime -> ResourceIds3.WIND_CHIME
                SleepModeInfo.Ambient.CampFire -> ResourceIds3.CAMPFIRE
                SleepModeInfo.Ambient.Error -> ResourceIds3.ERROR
            }
        )
        // Selection is recomputed on every bind so a recycled holder never keeps another row's state.
        holder.itemView.isSelected = position == selectedPosition
        holder.binding?.imageView?.isSelected = position == selectedPosition
        // One listener serves both the row and its image, so a tap on either one selects the row.
        val click = View.OnClickListener { v -> selectItem(holder, v) }
        holder.binding?.rootLayout?.setOnClickListener(click)
        holder.binding?.imageView?.setOnClickListener(click)
    }

    /**
     * Marks the tapped row at once and redraws only the previously selected one.
     */
    private fun selectItem(holder: AmbientViewHolder, view: View) {
        // With row 2 selected, a tap on row 4 sets previous to 2 and selected to 4; row 2 then
        // rebinds unselected, while row 4's image is marked here without a rebind.
        holder.binding?.imageView?.isSelected = true
        previousPosition = selectedPosition
        selectedPosition = holder.layoutPosition
        notifyItemChanged(previousPosition)
        // layoutPosition is -1 for a holder that is no longer laid out; getOrNull then gives null,
        // and the listener is not called.
        ambients.getOrNull(holder.layoutPosition)?.let { listener?.onItemClick(view, holder.layoutPosition, it) }
    }
}
