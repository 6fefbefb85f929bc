/*
 * Shows the microphone models from the view model's otherModels as a strip of radio-style items,
 * each backed by a MicModelBean. The constructor subscribes to that data, submits each list to the
 * differ, and then scrolls micList to the first checked model. Binding reads items from the
 * differ's current list. The first and last items get edge backgrounds that set them apart from
 * the middle ones, and a tap passes the bean to its optional onClickItem callback.
 */
package com.quavorio.partyband.micsensitivity

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.click.createDiffer
import app.databinding.RadioItemIconBinding

class MicSensitivityAdapter(private val activity: MicSensitivityActivity) :
    RecyclerView.Adapter<MicSensitivityAdapter.MicSensitivityViewHolder>() {
    private val differ = createDiffer<MicModelBean>()

    class MicSensitivityViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.radio_item_icon, parent, false
            )
        ) {
        private val binding = RadioItemIconBinding.bind(itemView)
        fun getBinding(): RadioItemIconBinding = binding
    }

    /**
     * This runs during construction, so the activity's viewModel and binding must already exist.
     */
    init {
        activity.viewModel.otherModels.observe(activity) {
            differ.submitList(it)

            // Scroll to the selected model once the list has been laid out
            activity.binding.micList.apply {
                post {
                    // With no checked model, indexOfFirst gives -1, and runCatching keeps any
                    // failure from the scroll inside the posted task.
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
    ): MicSensitivityViewHolder {
        return MicSensitivityViewHolder(parent)
    }

    override fun onBindViewHolder(holder: MicSensitivityViewHolder, position: Int) {
        val item = differ.currentList[position]
        holder.getBinding().apply {
            root.apply {
                // The background depends on the item's place in the list. A lone item gets
                // bg_radio_left_right, the first gets bg_radio_left, the last gets bg_radio_right,
                // and any middle item gets the flat radio_bg_normal colour. For example, with
                // three items, positions 0, 1 and 2 get left, colour and right.
                if(itemCount == 1){
                    setBackgroundResource(R.drawable.bg_radio_left_right)
                }else{
                    if(position == 0){
                        setBackgroundResource(R.drawable.bg_radio_left)
                    }else{
                        if(position == itemCount - 1){
                            setBackgroundResource(R.drawable.bg_radio_right)
                        }else{
                            setBackgroundColor(activity.getColor(R.color.radio_bg_normal))
                        }
                    }
                }
            }

            title.text = item.model.name

            // The icon and the title colour both follow checked, so the selected model changes in
            // two places.
            icon.setImageResource(
                if (item.checked) R.drawable.ic_mic_selected else R.drawable.ic_mic_unselected
            )

            title.setTextColor(ColorStateList.valueOf(if (item.checked) root.context.getColor(R.color.common_tv_selected) else root.context.getColor(
                R.color.common_tv_normal)))

            root.setOnClickListener {
                // onClickItem is nullable here, so tapping a model that has no callback does
                // nothing.
                item.onClickItem?.invoke(item)
            }
        }


    }

    override fun getItemCount() = differ.currentList.size
}
