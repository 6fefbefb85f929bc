/*
 * Binds a list of scanned stations into a single-type multi-adapter, with every row using one
 * layout. Each row's RadioBinding9 receives the item, the click listener and the lifecycle owner.
 * Rows count as the same item when their station matches. They count as the same content when the
 * display name and text color both match.
 */
package com.quavorio.radio

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.quavorio.BaseMultiAdapter
import app.model.ScanStationListBean
import app.ids.ResourceIds2
import app.databinding.RadioBinding9

class StationAdapter(
    stations: List<ScanStationListBean>,
    private val lifecycleOwner: LifecycleOwner,
    private val clickListener: StationClickListener?
) : BaseMultiAdapter<ScanStationListBean>(stations) {
    interface StationClickListener {
        fun onStationClick(stationBean: ScanStationListBean)
    }

    override fun getItemType(position: Int): Int {
        return 0
    }

    override fun getLayoutId2(viewType: Int): Int {
        return ResourceIds2.resIdL7
    }

    override fun isSameItem(oldItem: ScanStationListBean, newItem: ScanStationListBean): Boolean {
        return oldItem.station == newItem.station
    }

    override fun isSameContent(
        oldItem: ScanStationListBean, newItem: ScanStationListBean
    ): Boolean {
        // Differences in any other field do not make this return false.
        return oldItem.getDisplayName() == newItem.getDisplayName() && oldItem.textColor == newItem.textColor
    }

    override fun bindItem(binding: ViewDataBinding, position: Int) {
        // Positions with no item, and bindings of another type, are skipped without binding.
        val item = getItem(position) ?: return
        (binding as? RadioBinding9)?.apply {
            setPlayer(item)
            setCallback(clickListener)
            // Lets LiveData inside the row's layout update with the given owner.
            setLifecycleOwner(this@StationAdapter.lifecycleOwner)
        }
    }
}
