/*
 * Shows BaseDevice rows in the device selection dialog, starting from the activity's deviceList
 * value as it stands when the adapter is built. Each row's binding gets the device as its discover
 * bean and the dialog as its view model, along with the lifecycle owner, so clicks and live data
 * go through the dialog. Rows are matched by uuid.
 */
package com.quavorio.bravonix

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.quavorio.BaseMultiAdapter
import com.quavorio.bravonix.fragment.DeviceSelectDialog
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKey
import app.databinding.DiscoverItemBinding
import app.ids.ResourceIds2

class BravoNixDeviceAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val activity: BravoNixActivity,
    private val dialog: DeviceSelectDialog
) : BaseMultiAdapter<BaseDevice<*, *, *, *, *, *>>(activity.deviceList.value) {
    /**
     * One layout serves all rows, which matches getItemType returning 0 everywhere.
     */
    override fun getLayoutId2(viewType: Int): Int = ResourceIds2.item_aura_cast_device

    override fun getItemType(position: Int): Int = 0

    override fun bindItem(binding: ViewDataBinding, position: Int) {
        // A binding of another class is left unbound, and that row stays empty.
        if (binding !is DiscoverItemBinding) return
        val bean = getItem(position)
        binding.setDiscoverBean(bean)
        binding.setViewModel(dialog)
        binding.lifecycleOwner = lifecycleOwner
    }

    override fun isSameItem(
        old: BaseDevice<*, *, *, *, *, *>,
        new: BaseDevice<*, *, *, *, *, *>
    ): Boolean {
        return Tools.isSameUuid(old, new)
    }

    override fun isSameContent(
        old: BaseDevice<*, *, *, *, *, *>,
        new: BaseDevice<*, *, *, *, *, *>
    ): Boolean {
        // A row is rebound only when the key or deviceName differs. Changes to other fields do
        // not refresh it.
        return old.getDeviceKey() == new.getDeviceKey()
                && old.getDeviceName() == new.getDeviceName()
    }
}
