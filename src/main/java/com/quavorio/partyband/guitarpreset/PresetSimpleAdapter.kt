/*
 * Lists the dialog's preset items as inflated icon-and-text rows, where a checked or unchecked
 * icon shows selection. Items come from the view model's presetItems LiveData, observed for the
 * dialog's view lifetime and diffed by an AsyncListDiffer, so the count and each binding read
 * differ.currentList. A tap first tells the view model which preset was chosen and then hands the
 * preset to the dialog's optional onPresetSelected callback.
 */
package com.quavorio.partyband.guitarpreset

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageTextItemBinding
import app.click.createDiffer
import app.ids.DrawableRes
import ids.LayoutIds

internal class PresetSimpleAdapter(
    private val dialog: PresetSimpleListDialog
) : RecyclerView.Adapter<PresetSimpleAdapter.PresetSimpleViewHolder>() {

    private val differ: AsyncListDiffer<PresetItem> = createDiffer()

    init {
        dialog.viewModel.presetItems.observe(dialog.viewLifecycleOwner) {
            differ.submitList(it)
        }
    }

    private fun onPresetClick(item: PresetItem, view: View) {
        dialog.viewModel.selectPreset(item)
        // The callback is nullable, so with no listener set the tap only updates the view model.
        dialog.onPresetSelected?.invoke(item.preset)
    }

    override fun onBindViewHolder(holder: PresetSimpleViewHolder, position: Int) {
        val item = differ.currentList[position]
        holder.binding.text.text = item.preset.name
        holder.binding.icon.setImageResource(
            if (item.selected) DrawableRes.checkedIcon else DrawableRes.uncheckedIcon
        )
        holder.binding.root.setOnClickListener { onPresetClick(item, it) }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetSimpleViewHolder {
        return PresetSimpleViewHolder(
            ImageTextItemBinding.bind(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.imageTextItem, parent, false)
            )
        )
    }

    class PresetSimpleViewHolder(val binding: ImageTextItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
