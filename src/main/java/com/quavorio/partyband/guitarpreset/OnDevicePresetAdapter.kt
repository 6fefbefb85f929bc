/*
 * Shows one half of the on-device preset slots: each adapter keeps either only empty slots or only
 * filled ones from the view model's item list, draws each row by its type and sends row clicks to
 * the view model. The init block subscribes to items and uiState with the activity as lifecycle
 * owner, so the activity's view model must exist before construction. Each items emission is
 * filtered again and replaces the whole shown list. Dragging exists only in OnlyNotEmpty mode and
 * is on only while not editing; each drag step swaps two items in the view model, and the drop
 * calls onDragEnd.
 */
package com.quavorio.partyband.guitarpreset

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.click.setInvisible
import app.click.setVisible
import app.databinding.ActionRowBinding
import app.ids.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OnDevicePresetAdapter(
    val act: OnDevicePresetActivity,
    private val mode: Mode
) : BaseQuickAdapter<UiOnDevicePresetItem, BaseViewHolder>(
    R.layout.action_row,
    ArrayList()
) , DraggableModule {

    enum class Mode { OnlyEmpty, OnlyNotEmpty }

    private fun onAllItems(list: List<UiOnDevicePresetItem>) {
        applyFilter(list)
    }

    private fun updateDragEnabled(ui: UiState) {
        // Runs on every uiState emission, so leaving edit mode turns dragging back on; an
        // OnlyEmpty adapter stays undraggable in every state.
        draggableModule.isDragEnabled = !ui.editing && mode == Mode.OnlyNotEmpty
    }

    private fun onItemClick(item: UiOnDevicePresetItem, view: View) {
        act.viewModel.onItemClick(item)
    }

    private fun applyFilter(all: List<UiOnDevicePresetItem>) {
        val out = all.filter {
            when (mode) {
                // Only NormalEmpty counts as empty here, so an EditingEmpty item fails this test
                // and passes the OnlyNotEmpty one, landing in the filled list.
                Mode.OnlyEmpty -> it.type == UiOnDevicePresetItem.Type.NormalEmpty
                Mode.OnlyNotEmpty ->
                    it.type != UiOnDevicePresetItem.Type.NormalEmpty
            }
        }
        // setList swaps in the whole filtered list at once, so the next emission from the view
        // model sets the shown order.
        setList(out)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, item: UiOnDevicePresetItem) {
        val binding = ActionRowBinding.bind(holder.itemView)
        binding.iconFirst.setImageResource(
            when (item.type) {
                UiOnDevicePresetItem.Type.Normal -> R.drawable.ic_normal
                UiOnDevicePresetItem.Type.Editing -> R.drawable.ic_editing
                UiOnDevicePresetItem.Type.EditingChecked -> R.drawable.ic_editing_checked
                UiOnDevicePresetItem.Type.NormalEmpty,
                UiOnDevicePresetItem.Type.EditingEmpty -> R.mipmap.ic_preset_empty
            }
        )
        // Both empty types show the fixed no_presets text; a filled item with a null name shows
        // blank.
        binding.labelText.text = when (item.type) {
            UiOnDevicePresetItem.Type.NormalEmpty,
            UiOnDevicePresetItem.Type.EditingEmpty -> act.getString(R.string.no_presets)
            else -> item.name ?: ""
        }
        // Secondary color marks an empty slot while editing and a preset in use while editing; for
        // example isInUse true with type Editing gives text_secondary, but the same with
        // EditingChecked stays text_primary.
        val color = if (item.type == UiOnDevicePresetItem.Type.EditingEmpty ||
            (item.isInUse == true && item.type == UiOnDevicePresetItem.Type.Editing)) {
            R.color.text_secondary
        } else {
            R.color.text_primary
        }
        binding.labelText.setTextColor(act.getColor(color))
        // The second icon shows only in the two non-editing types and is hidden for all editing
        // types.
        if (item.type == UiOnDevicePresetItem.Type.Normal || item.type==UiOnDevicePresetItem.Type.NormalEmpty){
            binding.iconSecond.apply {
                setVisible()
            }
        }else{
            binding.iconSecond.apply {
                setInvisible()
            }
        }
        // The listener is set again on each bind so a recycled row always reports the item it now
        // shows.
        binding.root.setOnClickListener { v -> onItemClick(item, v) }
    }

    init {
        act.viewModel.items.observe(act) { onAllItems(it) }
        act.viewModel.uiState.observe(act) { updateDragEnabled(it) }
        // Only the list of saved presets can be reordered by dragging
        if (mode== Mode.OnlyNotEmpty){
            draggableModule.setOnItemDragListener(object : OnItemDragListener{
                override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {

                }

                override fun onItemDragMoving(
                    source: RecyclerView.ViewHolder,
                    from: Int,
                    target: RecyclerView.ViewHolder,
                    to: Int
                ) {
                    // Positions come from this adapter's filtered list and go to the view model
                    // unchanged.
                    act.viewModel.swapItems(from, to)
                }

                override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                    // Called once when the item is dropped, after all swapItems calls.
                    act.viewModel.onDragEnd()
                }

            })
        }
    }
}
