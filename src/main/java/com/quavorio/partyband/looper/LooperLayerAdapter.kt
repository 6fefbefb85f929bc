/*
 * Shows each LooperBars entry as one text cell, with lists passed in through submitList and diffed
 * before display. Each bind sets the cell's text, selected and enabled flags and text color from
 * the item. Only enabled cells get a click listener, which forwards the tapped item to
 * viewModel.selectBars.
 */
package com.quavorio.partyband.looper

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.click.createDiffer
import app.databinding.SingleTextBinding
import ids.ColorIds
import ids.LayoutIds

class LooperLayerAdapter(
    private val context: Context,
    private val recyclerView: RecyclerView,
    private val viewModel: LooperViewModel,
) : RecyclerView.Adapter<LooperLayerAdapter.LooperLayerViewHolder>() {

    /**
     * Two entries count as the same item when their value fields are equal.
     */
    private val differ = createDiffer<LooperBars>(
        areItemsTheSame = { old, new -> old.value == new.value }
    )

    class LooperLayerViewHolder(val binding: SingleTextBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: LooperLayerViewHolder, position: Int) {
        val bitem = differ.currentList[position]
        with(holder.binding.textView) {
            text = bitem.value.toString()
            isSelected = bitem.isSelected
            isEnabled = bitem.isEnable
        }

        // Cells are recycled, so a disabled cell must clear the listener a previous binding may
        // have left, or it would still respond to taps.
        holder.binding.textView.setTextColor(if (bitem.isEnable) {
            holder.binding.textView.setOnClickListener {
                viewModel.selectBars(bitem)
            }
            if (bitem.isSelected) context.getColor(ColorIds.selectedText) else context.getColor(ColorIds.normalText)
        } else {
            holder.binding.textView.setOnClickListener(null)
            context.getColor(ColorIds.disabledText)
        })
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LooperLayerViewHolder {
        val itemBinding = SingleTextBinding.bind(
            LayoutInflater.from(parent.context).inflate(LayoutIds.singletextstring, parent, false))
        return LooperLayerViewHolder(itemBinding)
    }

    fun submitList(list: List<LooperBars>) {
        differ.submitList(list)
    }
}
