package com.quavorio.partyband.guitarpreset

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageTextItemBinding
import app.ids.DrawableRes
import ids.LayoutIds

/**
 * The on-product slots that a preset can be saved to (the dialog's view model's slots): each row
 * shows its number and the preset it holds, if any, and is checked when selected. A tap selects
 * the slot.
 */
internal class SaveSlotAdapter(
    private val dialog: SaveToOnDeviceDialog
) : RecyclerView.Adapter<SaveSlotAdapter.SlotViewHolder>() {

    private var items: List<SaveToDeviceItem> = emptyList()

    init {
        dialog.viewModel.slots.observe(dialog) {
            items = it ?: emptyList()
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {
        val item = items[position]
        val name = item.item?.presetName
        holder.binding.text.text = if (name == null) "${position + 1}" else "${position + 1}  $name"
        // Both icons are set explicitly because holders are recycled.
        holder.binding.icon.setImageResource(
            if (item.checked) DrawableRes.checkedIcon else DrawableRes.uncheckedIcon
        )
        holder.binding.root.setOnClickListener {
            dialog.viewModel.selectSlot(holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotViewHolder {
        return SlotViewHolder(
            ImageTextItemBinding.bind(
                LayoutInflater.from(parent.context).inflate(LayoutIds.imageTextItem, parent, false)
            )
        )
    }

    class SlotViewHolder(val binding: ImageTextItemBinding) : RecyclerView.ViewHolder(binding.root)
}
