/*
 * Shows a list of ProductLanguageBean rows, drawing each name and icon according to whether it is
 * selected, and passes a tapped row's bean to the callback given by the caller. The ListAdapter
 * compares each submitted list with the previous one using the companion callback, so a new
 * selection is shown by submitting a new list rather than by editing rows in place.
 */
package com.quavorio.product.setting.horizon

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import app.databinding.ImageTextItemBinding2
import resources.ColorIds
import resources.DrawableIds
import resources.LayoutIds

class LanguageAdapter(
    private val onItemClick: (ProductLanguageBean)->Unit
): ListAdapter<ProductLanguageBean, LanguageAdapter.LanguageViewHolder>(diffCallback){

    companion object{
        /**
         * Rows are matched by language, so a change of name or selected updates the same row instead of
         * removing and re-adding it.
         */
        private val diffCallback = object: DiffUtil.ItemCallback<ProductLanguageBean>(){
            override fun areItemsTheSame(oldItem: ProductLanguageBean, newItem: ProductLanguageBean): Boolean {
                return oldItem.language == newItem.language
            }
            override fun areContentsTheSame(oldItem: ProductLanguageBean, newItem: ProductLanguageBean): Boolean {
                // Any difference found by equals, such as a flipped selected flag, makes DiffUtil
                // rebind that row.
                return oldItem == newItem
            }
        }
    }

    inner class LanguageViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(LayoutIds.itemProductLanguage, parent, false)
    ){
        private val binding = ImageTextItemBinding2.bind(itemView)
        fun bind(model: ProductLanguageBean){
            binding.textView.text = model.name
            // Both colours are set on every bind because a recycled row may still carry the colour
            // of the item it showed before.
            binding.textView.setTextColor(Utils.getApp().getColor(if(model.selected)ColorIds.selectedText else ColorIds.unselectedText))
            // Deriving from the current typeface keeps its family, so only the weight changes
            // between bold and normal.
            binding.textView.setTypeface(Typeface.create(binding.textView.typeface, if(model.selected)Typeface.BOLD else Typeface.NORMAL))
            binding.imageView.setImageResource(if(model.selected) DrawableIds.selectedIcon else DrawableIds.unselectedIcon)
            // The listener captures the bean from this bind, and each rebind replaces it, so a tap
            // reports the item the row shows at that time.
            binding.root.setOnClickListener { onItemClick(model) }
        }
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        return LanguageViewHolder(parent)
    }
}
