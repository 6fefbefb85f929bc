/*
 * Lists alarm ring tones as rows titled with localized strings and keeps at most one row selected,
 * tracked by selectedPosition with -1 meaning none. onCreateViewHolder inflates
 * constraint_image_text, and onBindViewHolder sends each ToneViewHolder to bindToneItem. That
 * method sets the title, highlights the row whose position equals selectedPosition, and wires both
 * the row and its icon to the click handlers. A click marks the new row, rebinds only the
 * previously selected row so it loses its highlight, and passes the chosen tone to the
 * ToneSelectionListener. setSelectedTone and clearSelection change the selection from outside and
 * rebind every row.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ConstraintImageTextBinding
import app.ids.R
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo

class RingToneAdapter(
    private val context: Context,
    private var tones: List<AlarmInfo.RingTone>,
    private var alarm: AlarmInfo.Alarm
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private val TAG = RingToneAdapter::class.simpleName
            /**
             * Highlights the clicked icon directly rather than through a rebind, then moves
             * selectedPosition to this row and keeps the old value in previousPosition. Only the
             * old row is notified, so bindToneItem redraws it as unselected. The listener then
             * receives the tone at the same layout position.
             */
            private fun onToneClicked(
            holder: ToneViewHolder,
            adapter: RingToneAdapter,
            v: View
        ) {
            holder.binding?.imageView?.isSelected = true
            adapter.previousPosition = adapter.selectedPosition
            adapter.selectedPosition = holder.layoutPosition
            adapter.notifyItemChanged(adapter.previousPosition)
            adapter.listener?.onToneSelected(v, holder.layoutPosition, adapter.tones[holder.layoutPosition])
        }

            /**
             * Runs the same steps as onToneClicked for a tap on the icon itself, so either target
             * selects the row.
             */
            private fun onToneIconClicked(
            holder: ToneViewHolder,
            adapter: RingToneAdapter,
            v: View
        ) {
            holder.binding?.imageView?.isSelected = true
            adapter.previousPosition = adapter.selectedPosition
            adapter.selectedPosition = holder.layoutPosition
            adapter.notifyItemChanged(adapter.previousPosition)
            adapter.listener?.onToneSelected(v, holder.layoutPosition, adapter.tones[holder.layoutPosition])
        }

            private fun onFooterClicked(v: View) {
        }
    }

    interface ToneSelectionListener {
        fun onToneSelected(v: View, position: Int, type: AlarmInfo.RingTone)
    }

    private val viewTypeRing = 1
    private val viewTypeFooter = 2
    /**
     * Index into tones of the highlighted row, or -1 when no row is selected.
     */
    private var selectedPosition = -1
    /**
     * Row that was selected before the last click, kept so that only that row needs to be rebound.
     */
    private var previousPosition = -1
    /**
     * When false, bindToneItem removes both click handlers, so rows still show selection but
     * ignore taps.
     */
    private var enabled = true
    private var listener: ToneSelectionListener? = null

    /**
     * Resetting both positions to -1 and rebinding every row makes each row compare against -1, so
     * no highlight survives.
     */
    fun clearSelection() {
        selectedPosition = -1
        previousPosition = -1
        notifyDataSetChanged()
    }

    fun setListener(listener: ToneSelectionListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return tones.size
    }

    /**
     * Every position reports viewTypeRing, so onCreateViewHolder only builds ToneViewHolder
     * instances.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return viewTypeRing
    }

    inner class ToneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ConstraintImageTextBinding? = DataBindingUtil.bind(itemView)
    }

    inner class ToneFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ConstraintImageTextBinding? = DataBindingUtil.bind(itemView)
    }

    fun setSelectedTone(selectedType: AlarmInfo.RingTone?) {
        tones.withIndex().associateBy({ it.value }, { it.index })
        // indexOf returns -1 for a null or absent tone, which leaves no row highlighted. The full
        // rebind then clears the old highlight and draws the new one.
        selectedPosition = tones.indexOf(selectedType)
        notifyDataSetChanged()
    }

    private fun bindToneItem(holder: ToneViewHolder, position: Int) {
        val type = tones.getOrNull(position)
        type?.let {
            // Each of the five named tones maps to its own string resource; any other tone value
            // shows the custom title.
            when (it) {
                AlarmInfo.RingTone.Daybreak -> {
                    holder.binding?.titleText?.text = context.resources.getString(R.string.alarm_tone_daybreak)
                }
                AlarmInfo.RingTone.SoftChimes -> {
                    holder.binding?.titleText?.text = context.resources.getString(R.string.alarm_tone_softchimes)
                }
                AlarmInfo.RingTone.Forest -> {
                    holder.binding?.titleText?.text = context.resources.getString(R.string.alarm_tone_forest)
                }
                AlarmInfo.RingTone.Buzzer -> {
                    holder.binding?.titleText?.text = context.resources.getString(R.string.alarm_tone_buzzer)
                }
                AlarmInfo.RingTone.Sunbeam -> {
                    holder.binding?.titleText?.text = context.resources.getString(R.string.alarm_tone_sunbeam)
                }
                else -> {
                    holder.binding?.titleText?.text = context.resources.getString(R.string.alarm_tone_custom)
                }
            }
        }

        // layoutPosition is compared with selectedPosition on every bind, so a recycled holder
        // never keeps the highlight of the row it showed before.
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition
        holder.binding?.imageView?.isSelected = holder.layoutPosition == selectedPosition

        if (enabled) {
            val adapter = this
            holder.binding?.rootLayout?.setOnClickListener { v -> onToneClicked(holder, adapter, v) }

            holder.binding?.imageView?.setOnClickListener { v -> onToneIconClicked(holder, adapter, v) }
        } else {
            holder.binding?.rootLayout?.setOnClickListener(null)
            holder.binding?.imageView?.setOnClickListener(null)
        }
    }

    private fun bindFooter(holder: ToneFooterViewHolder, position: Int) {
        holder.binding?.rootLayout?.setOnClickListener { v -> onFooterClicked(v) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == viewTypeRing) {
            val view = LayoutInflater.from(context).inflate(R.layout.constraint_image_text, parent, false)
            return ToneViewHolder(view)
        }
        if (viewType == viewTypeFooter) {
            val view = LayoutInflater.from(context).inflate(R.layout.constraint_image_text, parent, false)
            return ToneFooterViewHolder(view)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.constraint_image_text, parent, false)
        return ToneViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ToneViewHolder) {
            bindToneItem(holder, position)
        } else if (holder is ToneFooterViewHolder) {
            bindFooter(holder, position)
        }
    }
}
