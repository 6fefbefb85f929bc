/*
 * Renders bedtime periods as rows that show a start and end time and an on/off icon, and it dims
 * the row when the period is off. Submitted lists are diffed with DIFF_CALLBACK. Each row gets a
 * holder that inflates the layout and binds one BedtimePeriodItemBean. Taps on the icon, the start
 * text or the end text go to onItemClick, together with the item and an ItemClickType that says
 * which part was tapped.
 */
package com.quavorio.product.controls.screendisplay.horizon

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListItemBinding2
import ids.ColorIds
import app.ids.DrawableRes
import app.ids.ResourceIds2

/**
 * The adapter keeps no selection or edit state of its own, so any change must come back through a
 * newly submitted list.
 */
class BedtimePeriodAdapter(
    private val onItemClick: (BedtimePeriodItemBean, ItemClickType) -> Unit,
) : ListAdapter<BedtimePeriodItemBean, BedtimePeriodAdapter.BedtimePeriodViewHolder>(DIFF_CALLBACK) {

    inner class BedtimePeriodViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(ResourceIds2.item_bedtime_period, parent, false)
    ) {
        private val binding: ListItemBinding2 = ListItemBinding2.bind(itemView)

        @SuppressLint("DefaultLocale", "SetTextI18n")
        fun bind(model: BedtimePeriodItemBean, position: Int) {
            // Each field is zero-padded to two digits. For example, startHour 7 and startMin 5
            // give "07:05".
            val startHour = String.format("%02d", model.startHour)
            val startMin = String.format("%02d", model.startMin)

            val endHour = String.format("%02d", model.endHour)
            val endMin = String.format("%02d", model.endMin)

            // secondText carries the start time and firstText carries the end time.
            binding.secondText.text = "$startHour:$startMin"
            binding.firstText.text = "$endHour:$endMin"

            // Any status other than On is treated as off for the icon, alpha, enabled flag and
            // colours.
            val isOn = model.bedtimeStatus == BedtimeStatus.On

            // Update Icon
            binding.iconImage.setImageResource(
                if (isOn) DrawableRes.ic_bedtime_on else DrawableRes.ic_bedtime_off
            )

            // Apply enable/disable state
            if (!isOn) {
                // Both branches set every property because holders are recycled. If only one
                // branch set them, a reused row could keep the previous item's dimming.
                binding.secondText.alpha = 0.5f
                binding.firstText.alpha = 0.5f
                binding.thirdText.alpha = 0.5f
                // thirdText is dimmed and recoloured, but its enabled flag and text are never set
                // here.
                binding.secondText.isEnabled = false
                binding.firstText.isEnabled = false
            } else {
                binding.secondText.alpha = 1.0f
                binding.firstText.alpha = 1.0f
                binding.thirdText.alpha = 1.0f
                binding.secondText.isEnabled = true
                binding.firstText.isEnabled = true
            }

            // The time texts use text_primary when on and text_disabled when off. thirdText takes
            // text_secondary or text_disabled in the same way.
            val primaryTextColor = ContextCompat.getColor(binding.root.context, if(isOn) ColorIds.text_primary else ColorIds.text_disabled)
            binding.secondText.setTextColor(primaryTextColor)
            binding.firstText.setTextColor(primaryTextColor)

            val secondaryTextColor = ContextCompat.getColor(binding.root.context, if(isOn) ColorIds.text_secondary else ColorIds.text_disabled)
            binding.thirdText.setTextColor(secondaryTextColor)

            // Set Click Listener
            binding.iconImage.setOnClickListener {
                // The listeners are replaced on every bind, so each closure captures the current
                // model and a recycled row never reports a previous item.
                onItemClick(model,ItemClickType.Index)
            }
            binding.secondText.setOnClickListener {
                onItemClick(model,ItemClickType.Start)
            }
            binding.firstText.setOnClickListener {
                onItemClick(model,ItemClickType.End)
            }
        }
    }

    override fun onBindViewHolder(holder: BedtimePeriodViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BedtimePeriodViewHolder {
        return BedtimePeriodViewHolder(parent)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BedtimePeriodItemBean>() {
            override fun areItemsTheSame(
                oldItem: BedtimePeriodItemBean, newItem: BedtimePeriodItemBean
            ): Boolean {
                // Rows are matched by statusType. If two entries share a statusType, DiffUtil
                // treats them as the same row, and a change in time or status triggers a rebind
                // instead of a remove and insert.
                return oldItem.statusType == newItem.statusType
            }

            override fun areContentsTheSame(
                oldItem: BedtimePeriodItemBean, newItem: BedtimePeriodItemBean
            ): Boolean {
                // Data class equality compares all six fields, so any change in time or status
                // counts as changed content.
                return oldItem== newItem
            }
        }
    }
}
