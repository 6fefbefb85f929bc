/*
 * Shows the ViewModel's algorithm list as slot cards in SlotDetailActivity. From construction it
 * observes algorithmItems, hands each new list to the differ and, on the first list only, scrolls
 * to the selected entry. Clicks are passed to selectAlgorithm, and the display changes only when a
 * new list is observed. Card and icon widths are chosen from the ViewModel's algorithm type when
 * each holder is created.
 */
package com.quavorio.partyband.guitarpreset

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.quavorio.toIntRounded
import app.databinding.PageItemBinding
import app.click.createDiffer
import res.R

internal class SlotDetailAdapter(
    private val activity: SlotDetailActivity
) : RecyclerView.Adapter<SlotDetailAdapter.SlotViewHolder>() {
    /**
     * Both binding and item count read this differ's currentList.
     */
    private val items = createDiffer<SlotDetailItem>()

    /**
     * Becomes false after the first update, so later updates never scroll, even if the first list
     * had no selected item.
     */
    private var scrollPending = true

    init {
        activity.viewModel.algorithmItems.observe(
            activity,
            Observer { updateItems(it) }
        )
    }

    private fun updateItems(list: List<SlotDetailItem>) {
        items.submitList(list)
        scrollToSelected(list)
    }

    // Scrolls to the selected algorithm only on the first update
    private fun scrollToSelected(list: List<SlotDetailItem>) {
        if (!scrollPending) return
        scrollPending = false
        val index = list.indexOfFirst { it.isSelect }
        // With no selected item there is nothing to scroll to, and the pending flag is already
        // spent.
        if (index < 0) return
        val recyclerView = activity.binding.presetList
        // Deferred with post so the scroll runs later on the UI thread, not inside the observer
        // callback.
        recyclerView.post {
            smoothScrollTo(recyclerView, index)
        }
    }

    private fun smoothScrollTo(recyclerView: RecyclerView, index: Int) {
        recyclerView.smoothScrollToPosition(index)
    }

    private fun onItemClick(data: SlotDetailItem, view: View) {
        activity.viewModel.selectAlgorithm(data)
    }

    override fun onBindViewHolder(holder: SlotViewHolder, pos: Int) {
        val item = items.currentList[pos]
        // The title and icon come from the algorithm's UI resource mapping; the icon uses the
        // variant with a knob.
        val algo = item.id.toUiAlgorithm().also { algo ->
            holder.binding.icon.setImageResource(algo.imgWithKnob)
        }
        holder.binding.title.apply {
            setText(activity.getString(algo.name))
            setTextColor(activity.getColor(if (item.isSelect) R.color.slot_item_selected else R.color.slot_item_normal))
        }
        // Holders are reused, so unselected cards must have the highlight background cleared
        // explicitly.
        holder.binding.llContent
            .apply { background = if (item.isSelect) activity.getDrawable(R.drawable.bg_slot_item_selected) else null }
            .setOnClickListener { onItemClick(item, it) }
    }

    override fun getItemCount() = items.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotViewHolder {
        val binding = PageItemBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.item_slot_detail, parent, false)
        )
        val layoutParams = binding.llContent.layoutParams as ViewGroup.LayoutParams
        // viewType is ignored, so each holder keeps the width set by the algorithm type at its
        // creation. Cab and Amp share the card width but use different icon widths.
        layoutParams.width = when (activity.viewModel.getUiAlgorithmType()) {
            UiAlgorithmType.Classic -> 83.toIntRounded()
            UiAlgorithmType.Cab, UiAlgorithmType.Amp -> 131.toIntRounded()
        }
        binding.llContent.layoutParams = layoutParams

        val imgLayoutParams = binding.icon.layoutParams as ViewGroup.LayoutParams
        imgLayoutParams.width = when (activity.viewModel.getUiAlgorithmType()) {
            UiAlgorithmType.Classic -> 51.toIntRounded()
            UiAlgorithmType.Cab -> 100.toIntRounded()
            UiAlgorithmType.Amp -> 115.toIntRounded()
        }
        binding.icon.layoutParams = imgLayoutParams
        return SlotViewHolder(binding)
    }


    class SlotViewHolder(val binding: PageItemBinding) : RecyclerView.ViewHolder(binding.root)
}
