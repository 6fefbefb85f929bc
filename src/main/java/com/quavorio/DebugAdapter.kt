/*
 * Feeds a list of devices to a RecyclerView, binding each row's layout to the debug activity, its
 * view model and the device at that row, with DiffUtil comparing old and new lists through
 * DiffCallback.
 */
package com.quavorio

import androidx.recyclerview.widget.DiffUtil
import app.databinding.DebugActivityBinding
import app.ids.ResourceIds2
import com.quavorio.debug.DebugActivity
import com.quavorio.debug.DebugActivityViewModel
import com.quavorio.discover.bean.BaseDevice

class DebugAdapter(private val activity: DebugActivity, private val viewModel: DebugActivityViewModel) : BindingListAdapter<DebugActivityBinding, BaseDevice<*, *, *, *, *, *>>(
    viewModel.devicesLiveData.value
) {

    private val itemLayoutId = ResourceIds2.debugDeviceItem

    override fun getLayoutId() = itemLayoutId

    override fun calculateDiff2(
        oldList: List<BaseDevice<*, *, *, *, *, *>>,
        newList: List<BaseDevice<*, *, *, *, *, *>>,
    ): DiffUtil.Callback = DiffCallback(
        oldList = oldList,
        newList = newList
    )

    override fun bindItem(binding: DebugActivityBinding, position: Int) {
        binding.activity = this.activity
        binding.viewModel = this.viewModel
        // getOrNull binds a null bean instead of throwing when data is null or the position falls
        // outside it.
        binding.bean = this.data?.getOrNull(position)
    }



}
