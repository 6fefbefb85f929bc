/*
 * Binds the list of MusicianData given at construction to a RecyclerView. Each row is inflated
 * from the musician item layout and wrapped in a binding, then gets the textRes string as its
 * title and the picRes drawable as its image.
 */
package com.quavorio.partyband.musician

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageTextRowBinding2
import app.ids.ResourceIds2

internal class MusicianAdapter constructor(
    private val data: List<MusicianData>,
    private val context: Context
) : RecyclerView.Adapter<MusicianAdapter.MusicianViewHolder>() {

    /**
     * Passing false for attachToRoot leaves adding the row view to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MusicianViewHolder(
        ImageTextRowBinding2.bind(
            LayoutInflater.from(context).inflate(ResourceIds2.musicianItem, parent, false)
        )
    )

    override fun onBindViewHolder(holder: MusicianViewHolder, position: Int) {
        with(data[position]) {
            // The title comes from textRes; the dialog's heading uses textRes2 instead.
            holder.binding.titleView.text = context.getString(textRes)
            holder.binding.imageView.setImageResource(picRes)
        }
    }

    override fun getItemCount() = data.size

    class MusicianViewHolder(val binding: ImageTextRowBinding2) :
        RecyclerView.ViewHolder(binding.root)
}
