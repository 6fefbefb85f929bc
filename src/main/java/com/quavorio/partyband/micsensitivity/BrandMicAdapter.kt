/*
 * Shows brand entries built from the MicClassifyBean list that the activity's view model publishes
 * through classifyItems. The adapter subscribes in its constructor, hands each new list to the
 * differ, and then scrolls the activity's brandList to the first checked entry. Binding reads
 * items from the differ's current list. A tap hands the bean to its own onClickItem callback, so
 * selection is handled outside the adapter.
 */
package com.quavorio.partyband.micsensitivity

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.click.createDiffer
import app.databinding.RelativeLayoutBinding

/**
 * The activity's viewModel and binding must already be available when this adapter is built,
 * because init reads both.
 */
class BrandMicAdapter(private val activity: MicSensitivityActivity) :
    RecyclerView.Adapter<BrandMicAdapter.BrandViewHolder>() {
    private val differ = createDiffer<MicClassifyBean>()

    class BrandViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.relative_layout, parent, false
            )
        ) {
        private val binding = RelativeLayoutBinding.bind(itemView)
        fun getBinding(): RelativeLayoutBinding = binding
    }

    init {
        // Passing the activity as lifecycle owner ties this subscription to the activity's
        // lifecycle.
        activity.viewModel.classifyItems.observe(activity) {
            differ.submitList(it)

            // Scroll to the selected brand once the list has been laid out
            activity.binding.brandList.apply {
                post {
                    // If no entry is checked, indexOfFirst gives -1, and runCatching discards any
                    // failure from the scroll so it cannot escape the posted task.
                    runCatching {
                        val index = it.indexOfFirst {
                            it.checked
                        }
                        this.smoothScrollToPosition(index)
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BrandViewHolder {
        return BrandViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BrandViewHolder, position: Int) {
        val item = differ.currentList[position]
        holder.getBinding().apply {
            // A null brand or a null brand name shows the customized string instead.
            textView.text = item.brand?.name?:activity.getString(R.string.customized)

            // The checked flag picks the selected colours for both the background tint and the
            // text, and the normal colours otherwise.
            layout.backgroundTintList =
                ColorStateList.valueOf(if (item.checked) root.context.getColor(R.color.brand_select_bg_selected) else root.context.getColor(
                    R.color.brand_select_bg_normal))

            textView.setTextColor(ColorStateList.valueOf(if (item.checked) root.context.getColor(R.color.brand_tv_selected) else root.context.getColor(
                R.color.common_tv_normal)))

            root.setOnClickListener {
                item.onClickItem.invoke(item)
            }
        }


    }

    override fun getItemCount() = differ.currentList.size
}
