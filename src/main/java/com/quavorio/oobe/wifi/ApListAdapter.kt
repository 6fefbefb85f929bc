/*
 * Feeds a RecyclerView with SecurityItem rows kept in a local list. Each row is inflated from
 * item_ap_list and bound to the shared view model and lifecycle owner. updateApList replaces the
 * whole list, and getItemCount reads that same list.
 */
package com.quavorio.oobe.wifi

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.galsaza.model.SecurityItem
import app.databinding.WiFiOOBEActivityBinding
import ids.R

class ApListAdapter(private val lifecycleOwner: LifecycleOwner, private val viewModel: WiFiOOBEViewModel) :
    RecyclerView.Adapter<ApListViewHolder>() {
    /**
     * The adapter copies items in here rather than keeping the caller's list, so later edits to
     * that list show only after updateApList runs again.
     */
    private val apList: ArrayList<SecurityItem> = arrayListOf()
    override fun onBindViewHolder(holder: ApListViewHolder, position: Int) {
        // getOrNull binds null instead of throwing for a position past the list end.
        holder.binding.device = apList.getOrNull(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ApListViewHolder {
        val binding = DataBindingUtil.inflate<WiFiOOBEActivityBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_ap_list,
            parent,
            false
        )
        // Flow is read when the holder is created; later flow changes don't reach existing
        // holders.
        binding.flow = viewModel.flowLiveData.value
        binding.viewModel = viewModel
        // The lifecycle owner lets LiveData expressions in the row layout refresh themselves.
        binding.lifecycleOwner = lifecycleOwner
        return ApListViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return apList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateApList(list: List<SecurityItem>?) {
        apList.clear()
        // A null list leaves the rows empty, so the item count drops to zero.
        list?.let { apList.addAll(it) }
        // This is a full refresh, so every visible row rebinds, not only the changed ones.
        notifyDataSetChanged()
    }
}
