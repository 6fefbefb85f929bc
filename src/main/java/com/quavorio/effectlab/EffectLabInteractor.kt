package com.quavorio.effectlab

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The DJ voice icons of the effect lab: one icon a voice, in the activity's djVoiceIconIds; a click
 * plays the voice at its position.
 */
class EffectLabInteractor(private val activity: EffectLabActivity) :
    RecyclerView.Adapter<EffectLabInteractor.IconHolder>() {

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
        view.setImageResource(activity.djVoiceIconIds[position])
        view.setOnClickListener { activity.onDjVoiceItemClick2(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = activity.djVoiceIconIds.size

    class IconHolder(view: ImageView) : RecyclerView.ViewHolder(view)
}
