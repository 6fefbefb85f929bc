/*
 * Shows the drum type items from the view model as a list of rows, each with a checked or
 * unchecked icon and a label coloured by the same flag. Every list emitted by viewModel.drumTypes
 * is handed to the differ, and the differ's current list alone backs the item count and each bind.
 * Tapping a row passes its type back to the view model, so selection flows out through selectType
 * and back in as a new list.
 */
package com.quavorio.partyband.looper

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.click.createDiffer
import app.databinding.ImageTextItemBinding5
import app.ids.DrawableRes
import app.ids.R
import app.ids.StringIds
import com.quavorio.ViewBindingHolder
import com.quavorio.partyband.drummetronome.DrumTimeSignatureItemState
import com.quavorio.partyband.drummetronome.DrumTypeLabels

internal class DrumSettingAdapter(
    private val viewModel: DrumSettingViewModel,
    lifeOwner: LifecycleOwner,
) : RecyclerView.Adapter<ViewBindingHolder<ImageTextItemBinding5>>() {

    /**
     * The single source of rows; nothing else in the adapter stores items.
     */
    private val differ = createDiffer<DrumTimeSignatureItemState>()
    init {
        // The observer is bound to lifeOwner, so list updates follow that owner's lifecycle rather
        // than the adapter's.
        viewModel.drumTypes.observe(lifeOwner, { differ.submitList(it) })
    }

    override fun getItemCount() = differ.currentList.size

    override fun onBindViewHolder(
        holder: ViewBindingHolder<ImageTextItemBinding5>, position: Int
    ) {
        // Position indexes the differ's list, so it must come from the same list that getItemCount
        // reported.
        val item = differ.currentList[position]

        holder.binding.apply {
            with(iconImage) {
                // Icon and text colour both follow item.checked, so a checked row gets the checked
                // image and the active colour together.
                if (item.checked)
                    setImageResource(DrawableRes.checked)
                else setImageResource(DrawableRes.unchecked)
            }

            with(labelText) {
                text = DrumTypeLabels.typeLabel(context, item.type)
                if (item.checked)
                    setTextColor(context.getColor(StringIds.colorActive))
                else
                    setTextColor(context.getColor(StringIds.colorInactive))
            }

            // Only the type is reported here; the row's look changes only after a new list with
            // updated checked flags arrives and the row is rebound.
            root.setOnClickListener { viewModel.selectType(item.type) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewBindingHolder<ImageTextItemBinding5> {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.image_text_item5, parent, false)
        val binding = ImageTextItemBinding5.bind(view)

        return ViewBindingHolder(binding)
    }
}
