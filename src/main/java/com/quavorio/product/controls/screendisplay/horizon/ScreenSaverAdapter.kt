/*
 * Shows screen saver themes as two-column preview tiles. Each tile's size comes from the screen
 * width, and its background is a normal or selected drawable chosen by idx. Submitted lists are
 * diffed by clockTheme. Each bind resizes the tile, picks its background and forwards taps to
 * onItemClick. Selection is not tracked here, so the highlight moves only when the caller submits
 * a list with updated isSelected flags.
 */
package com.quavorio.product.controls.screendisplay.horizon

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.quavorio.hkone.DisplayUtil
import app.databinding.ImageBinding
import app.ids.DrawableRes
import app.ids.ResourceIds2

class ScreenSaverAdapter(
    private val onItemClick: (ScreenSaverBean) -> Unit,
) : ListAdapter<ScreenSaverBean, ScreenSaverAdapter.ScreenSaverViewHolder>(DIFF_CALLBACK) {

    inner class ScreenSaverViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(ResourceIds2.item_screen_saver, parent, false)
    ) {
        private val binding: ImageBinding = ImageBinding.bind(itemView)

        fun bind(model: ScreenSaverBean) {
            val spacing = DisplayUtil.dp2px(Utils.getApp(), 12f)
            val padding = DisplayUtil.dp2px(Utils.getApp(), 16f)
            // The tile width is the screen width minus 16dp of padding on each side and one 12dp
            // gap, halved. For example, a 1080px screen at density 3 gives (1080 - 96 - 36) / 2 =
            // 474px.
            val itemWidth = (DisplayUtil.getScreenWidth(Utils.getApp()) - padding * 2 - spacing) / 2

            val layoutParams = itemView.layoutParams
            // Assigning the params back to itemView makes the view lay out at the new size. If the
            // params are null, sizing is skipped.
            layoutParams?.apply {
                width = itemWidth
                // The height keeps a 1.78 ratio and is truncated toward zero, so a width of 474
                // gives 266.
                height = (itemWidth / 1.78).toInt()
                itemView.layoutParams = this
            }

            // An idx outside 0 to 7 has no entry, so the background stays whatever the holder last
            // showed.
            iconResourceMap[model.idx]?.let { (normalIcon, selectedIcon) ->
                binding.imageView.setBackgroundResource(
                    if (model.isSelected) selectedIcon else normalIcon
                )
            }

            binding.root.setOnClickListener { onItemClick.invoke(model) }
        }
    }

    override fun onBindViewHolder(holder: ScreenSaverViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScreenSaverViewHolder {
        return ScreenSaverViewHolder(parent)
    }

    companion object {
        // Theme index to (normal, selected) background
        private val iconResourceMap = mapOf(
            0 to Pair(DrawableRes.bg_screen_saver_0, DrawableRes.bg_screen_saver_0_selected),
            1 to Pair(DrawableRes.bg_screen_saver_1, DrawableRes.bg_screen_saver_1_selected),
            2 to Pair(DrawableRes.bg_screen_saver_2, DrawableRes.bg_screen_saver_2_selected),
            3 to Pair(DrawableRes.bg_screen_saver_3, DrawableRes.bg_screen_saver_3_selected),
            4 to Pair(DrawableRes.bg_screen_saver_4, DrawableRes.bg_screen_saver_4_selected),
            5 to Pair(DrawableRes.bg_screen_saver_5, DrawableRes.bg_screen_saver_5_selected),
            6 to Pair(DrawableRes.bg_screen_saver_6, DrawableRes.bg_screen_saver_6_selected),
            7 to Pair(DrawableRes.bg_screen_saver_7, DrawableRes.bg_screen_saver_7_selected)
        )

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ScreenSaverBean>() {
            override fun areItemsTheSame(
                oldItem: ScreenSaverBean,
                newItem: ScreenSaverBean
            ): Boolean {
                // Tiles are matched by clockTheme, so a change in isSelected rebinds the same tile
                // instead of replacing it.
                return oldItem.clockTheme == newItem.clockTheme
            }

            override fun areContentsTheSame(
                oldItem: ScreenSaverBean,
                newItem: ScreenSaverBean
            ): Boolean {
                // Data class equality compares idx, isSelected and clockTheme.
                return oldItem == newItem
            }
        }
    }

}
