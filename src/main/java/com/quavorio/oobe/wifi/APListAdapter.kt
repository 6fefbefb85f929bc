/*
 * Shows scanned access points in a RecyclerView as rows bound to the view model, followed by one
 * trailing entry with its own layout. updateItems turns a list of APItem into row beans, diffs
 * them against the current list, swaps the list in and dispatches the change events. Both row
 * kinds copy the view model's current flowLiveData value at bind time.
 */
package com.quavorio.oobe.wifi

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WiFiFlowBinding
import app.databinding.WiFiOobeBinding3
import ids.ResourceIds
import com.quavorio.command.one.bean.APItem

class APListAdapter(private val lifecycleOwner: LifecycleOwner, private val viewModel: WiFiOOBEViewModel) :
    RecyclerView.Adapter<BindingViewHolder<*>>() {

    /**
     * The ordinal of each value is the integer view type handed to RecyclerView, so reordering the
     * values changes those numbers.
     */
    private enum class ViewType { AP_ITEM, OTHER_NETWORK }

    private inner class DiffCallback(
        private val oldItems: List<ViewHolderBean>,
        private val newItems: List<ViewHolderBean>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldItems.size
        override fun getNewListSize(): Int = newItems.size

        /**
         * Two trailing entries always match each other, while AP rows match only when their data
         * compare equal, so APItem equality decides row identity.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems.getOrNull(oldItemPosition) ?: return false
            val newItem = newItems.getOrNull(newItemPosition) ?: return false

            return oldItem.viewType == newItem.viewType && (oldItem.viewType == ViewType.OTHER_NETWORK || oldItem.data == newItem.data)
        }

        /**
         * AP rows defer to sameContents, and two AP rows that both have null data count as
         * unchanged.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems.getOrNull(oldItemPosition) ?: return false
            val newItem = newItems.getOrNull(newItemPosition) ?: return false

            if (oldItem.viewType != newItem.viewType) return false
            if (oldItem.viewType == ViewType.OTHER_NETWORK) return true

            val oldData = oldItem.data
            val newData = newItem.data
            return if (oldData == null && newData == null) {
                true
            } else if (oldData == null || newData == null) {
                false
            } else {
                oldData.sameContents(newData)
            }
        }
    }

    private data class ViewHolderBean(val viewType: ViewType, val data: APItem? = null)

    /**
     * Null until the first updateItems call, and the adapter reports zero rows until then.
     */
    private var items: List<ViewHolderBean>? = null

    /**
     * Any view type other than the trailing entry's ordinal gets the AP row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*> {
        if (viewType == ViewType.OTHER_NETWORK.ordinal) {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<WiFiFlowBinding>(layoutInflater, ResourceIds.otherNetworkLayout, parent, false)
            binding.lifecycleOwner = lifecycleOwner
            return TsBindingViewHolder(binding)
        } else {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<WiFiOobeBinding3>(layoutInflater, ResourceIds.apItemLayout, parent, false)
            binding.lifecycleOwner = lifecycleOwner
            binding.viewModel = viewModel
            return FsBindingViewHolder(binding)
        }
    }

    /**
     * The holder's class, not the view type number, picks the binding path, and a position with no
     * bean binds a null item.
     */
    override fun onBindViewHolder(holder: BindingViewHolder<*>, position: Int) {
        if (holder is FsBindingViewHolder) {
            val binding = holder.binding
            binding.flowState = viewModel.flowLiveData.value
            val item = items?.getOrNull(position)?.data
            binding.item = item
        } else if (holder is TsBindingViewHolder) {
            val binding = holder.binding
            binding.flow = viewModel.flowLiveData.value
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Positions without a bean fall back to the AP row type.
        return items?.getOrNull(position)?.viewType?.ordinal ?: ViewType.AP_ITEM.ordinal
    }

    // The "other network" entry always comes last.
    private fun buildItems(apItems: List<APItem>?): MutableList<ViewHolderBean> {
        return (apItems?.map { ViewHolderBean(ViewType.AP_ITEM, it) }?.toMutableList()
            ?: mutableListOf()).apply {
            add(ViewHolderBean(ViewType.OTHER_NETWORK))
        }
    }

    fun updateItems(apItems: List<APItem>?) {
        // An empty scan result does not replace a list that is already shown.
        if (items != null && items!!.isNotEmpty() && (apItems == null || apItems.isEmpty())) {
            return
        }

        // Three scanned points yield four beans, three AP rows and the trailing entry, while null
        // input yields only the trailing entry.
        val newItems = buildItems(apItems)
        val oldItems = items ?: emptyList()

        // The diff is computed before items is replaced and dispatched after, so getItemCount
        // already reports the new size when RecyclerView applies the updates.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(oldItems, newItems))
        items = newItems
        diffResult.dispatchUpdatesTo(this)
    }
}
