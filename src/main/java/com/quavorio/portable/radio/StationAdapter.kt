/*
 * Binds scanned stations into rows that all use one layout, portable_radio8. Each row's binding
 * receives the item, the click listener and the lifecycle owner. Two items count as the same entry
 * when their station values are equal. Their content counts as unchanged when the display name and
 * the text colour resource both match.
 */
package com.quavorio.portable.radio

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.databinding.PortableRadioBinding8
import app.ids.LayoutIds
import com.quavorio.BaseMultiAdapter
import scan.ScanStationListBean

class StationAdapter(
    stations: MutableList<ScanStationListBean>,
    private val lifecycleOwner: LifecycleOwner,
    private val clickListener: StationClickListener?
) : BaseMultiAdapter<ScanStationListBean>(stations) {

    interface StationClickListener {
        fun onStationClick(stationBean: ScanStationListBean)
    }

    override fun bindItem(binding: ViewDataBinding, position: Int) {
        // A position for which getItem returns null is left unbound.
        val station = getItem(position) ?: return

        // Other binding types are left unbound. getLayoutId2 always returns the same layout for the
        // single view type 0.
        if (binding is PortableRadioBinding8) {
            binding.item = station
            binding.clickListener = clickListener
            binding.lifecycleOwner = lifecycleOwner
        }
    }

    override fun getLayoutId2(viewType: Int): Int {
        return LayoutIds.portable_radio8
    }

    override fun getItemType(position: Int): Int = 0

    /**
     * Only the display name and the text colour are compared here, so a change in any other field
     * does not count as a content change.
     */
    override fun isSameContent(old: ScanStationListBean, new: ScanStationListBean): Boolean =
        old.displayName == new.displayName &&
                old.textColorResId == new.textColorResId

    override fun isSameItem(old: ScanStationListBean, new: ScanStationListBean): Boolean =
        old.station == new.station
}
