/*
 * Feeds the view model's scan results into a data-bound device list. Each row binds one BaseDevice
 * together with the activity and the view model, and the activity is also the row's lifecycle
 * owner. List changes are diffed with DiffCallback.
 */
package com.quavorio.calvolin

import androidx.recyclerview.widget.DiffUtil
import com.quavorio.BindingListAdapter
import com.quavorio.DiffCallback
import com.quavorio.discover.bean.BaseDevice
import app.databinding.CalvoLinTwsBinding2
import ids.LayoutIds

class CalvoLinDeviceAdapter(
    private val activity: CalvoLinTwsActivity,
    private val viewModel: CalvoLinTwsViewModel,
) : BindingListAdapter<CalvoLinTwsBinding2, BaseDevice<*, *, *, *, *, *>>(
    viewModel.getScanResults().value
) {
    // 布局资源 ID
    override fun getLayoutId(): Int = LayoutIds.twsDeviceItem

    override fun calculateDiff2(
        oldList: List<BaseDevice<*, *, *, *, *, *>>,
        newList: List<BaseDevice<*, *, *, *, *, *>>,
    ): DiffUtil.Callback = DiffCallback(oldList, newList)

    override fun bindItem(
        binding: CalvoLinTwsBinding2,
        position: Int,
    ) {
        // Rows read the current scan list instead of the list given to the constructor. If the
        // position is past its end, or the value is null, the row's binding is left untouched.
        viewModel.getScanResults().value?.getOrNull(position)?.let { item ->
            binding.run {
                device = item
                // The adapter qualifier is needed because, inside run, the bare names resolve to
                // the binding's own properties.
                activity = this@CalvoLinDeviceAdapter.activity
                viewModel = this@CalvoLinDeviceAdapter.viewModel
                lifecycleOwner = this@CalvoLinDeviceAdapter.activity
            }
        }
    }
}
