/*
 * Carousel adapter over a fixed list of six image and label pairs, each holding a drawable
 * resource id and a string resource id. CarouselAdapter pads this list to eight entries. Every
 * entry is bound through ImageTextViewHolder, which sets the image and resolves the label text
 * through the item view's context.
 */
package com.quavorio.oobe.wifi

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemBinding
import ids.R

class ImageTextAdapter : CarouselAdapter<Pair<Int, Int>, ImageTextAdapter.ImageTextViewHolder>() {
    /**
     * List order is the carousel order, so the padded list starts with the dorm pair and ends with
     * the kitchen pair.
     */
    private val items2: List<Pair<Int, Int>> = listOf(
        Pair(
            R.drawable.img_kitchen,
            R.string.kitchen
        ),
        Pair(
            R.drawable.img_bedroom,
            R.string.bedroom
        ),
        Pair(
            R.drawable.img_bathroom,
            R.string.bathroom
        ),
        Pair(
            R.drawable.img_car,
            R.string.car
        ),
        Pair(
            R.drawable.img_studio,
            R.string.studio
        ),
        Pair(
            R.drawable.img_dorm,
            R.string.dorm
        )
    )

    /**
     * position is ignored, since each padded entry already carries its own pair.
     */
    override fun bindItem(holder: ImageTextViewHolder, data: Pair<Int, Int>, position: Int) =
        holder.bind(data)

    override fun getData(): List<Pair<Int, Int>> = items2

    /**
     * Inflates with attachToParent set to false, because RecyclerView attaches item views itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = ImageTextViewHolder(ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    class ImageTextViewHolder(private val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root) {

        // first is the drawable id and second is the string id; the string is resolved through the
        // root view's context.
        fun bind(data: Pair<Int, Int>) {
            val imgRes = data.first
            val textRes = data.second
            binding.iconView.setImageResource(imgRes)
            binding.labelView.text = binding.root.context.getString(textRes)
        }
    }
}
