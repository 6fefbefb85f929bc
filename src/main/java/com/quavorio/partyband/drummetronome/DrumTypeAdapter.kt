/*
 * This adapter lists the current beat's drum types and marks the selected one with a check icon
 * and text colour. In its init it observes the view model's typesState and submits each list to a
 * differ, whose currentList drives both getItemCount and binding. Tapping a row calls selectType,
 * which rebuilds typesState, and the new list flows back through the observer into this adapter.
 */
package com.quavorio.partyband.drummetronome

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.click.createDiffer
import app.databinding.ItemDrumTimeSignatureBinding
import app.ids.ColorIds
import app.ids.DrawableIds
import app.ids.LayoutIds
import com.quavorio.ViewBindingHolder

class DrumTypeAdapter(
    private val viewModel: DrumTimeSignatureViewModel,
    lifeOwner: LifecycleOwner
) : RecyclerView.Adapter<ViewBindingHolder<ItemDrumTimeSignatureBinding>>() {

    private val differ = createDiffer<DrumTimeSignatureItemState>()

    private fun onListChanged(data: List<DrumTimeSignatureItemState>?) {
        differ.submitList(data)
    }

    private fun onItemClicked(item: DrumTimeSignatureItemState, view: View) {
        viewModel.selectType(item.type)
    }

    override fun onBindViewHolder(
        holder: ViewBindingHolder<ItemDrumTimeSignatureBinding>,
        position: Int
    ) {
        // Reading from differ.currentList keeps position in step with the size reported by
        // getItemCount.
        val item = differ.currentList[position]
        holder.binding.run {
            iconImage.run {
                if (item.checked) {
                    setImageResource(DrawableIds.checkIconOn)
                } else {
                    setImageResource(DrawableIds.checkIconOff)
                }
            }
            labelText.run {
                text = typeLabel(context, item.type)
                if (item.checked) {
                    setTextColor(context.getColor(ColorIds.textChecked))
                } else {
                    setTextColor(context.getColor(ColorIds.textNormal))
                }
            }
            root.run {
                // The listener is set again on every bind so that it captures the item now shown
                // in this row, not one from an earlier binding.
                setOnClickListener {
                    onItemClicked(item, it)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingHolder<ItemDrumTimeSignatureBinding> {
        val binding = ItemDrumTimeSignatureBinding.bind(
            LayoutInflater.from(parent.context).inflate(
                LayoutIds.itemDrumTimeSignature,
                parent,
                false
            )
        )
        return ViewBindingHolder(binding)
    }

    /**
     * The observer is tied to the given lifecycle owner, so list updates stop once that owner is
     * destroyed.
     */
    init {
        viewModel.typesState.observe(lifeOwner, Observer {
            onListChanged(it)
        })
    }
}
