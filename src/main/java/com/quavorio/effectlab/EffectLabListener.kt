package com.quavorio.effectlab

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The sound-tone icons of the effect lab: one icon a tone, in the activity's soundToneIconIds; a
 * click plays the tone at its position.
 */
class EffectLabListener(private val activity: EffectLabActivity) :
    RecyclerView.Adapter<EffectLabListener.IconHolder>() {

    private var itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    /** Sizes each item to height px; called once the list's height is known. */
    fun updateItemHeight(height: Int) {
        itemHeight = height
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconHolder =
        IconHolder(ImageView(parent.context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
        })

    override fun onBindViewHolder(holder: IconHolder, position: Int) {
        val view = holder.itemView as ImageView
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
        view.setImageResource(activity.soundToneIconIds[position])
        view.setOnClickListener { activity.onSoundToneItemClick2(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = activity.soundToneIconIds.size

    class IconHolder(view: ImageView) : RecyclerView.ViewHolder(view)
}
