/*
 * Feeds BaseDevice rows to the add-speakers screen, starting from the fragment's snapshot list as
 * it stands when the adapter is built. Each row's binding gets the device, the fragment, the
 * optional activity and the lifecycle owner, so the layout can call back into the screen and
 * observe live data. Rows are matched by uuid. A matched row is redrawn when its resolved BravoNix
 * state, device key or name changes.
 */
package com.quavorio.bravonix

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import com.quavorio.BaseMultiAdapter
import com.quavorio.bravonix.fragment.BravoNixAddSpeakersFragment
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKey
import app.databinding.BravoNixAddSpeakersFragmentBinding
import app.ids.ResourceIds2

class AddSpeakersAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val fragment: BravoNixAddSpeakersFragment,
    private val activity: BravoNixActivity?
) : BaseMultiAdapter<BaseDevice<*, *, *, *, *, *>>(fragment.getSnapshots().getValue()) {
    /**
     * Every row uses this one layout, which agrees with getItemType returning 0 for all positions.
     */
    override fun getLayoutId2(viewType: Int): Int = ResourceIds2.item_aura_cast_add_speaker

    override fun getItemType(position: Int): Int = 0

    override fun bindItem(binding: ViewDataBinding, position: Int) {
        // A binding of any other class is left unbound, so a mismatch between layout and binding
        // class shows an empty row instead of throwing.
        if (binding !is BravoNixAddSpeakersFragmentBinding) return
        val bean = getItem(position)
        binding.speaker = bean
        binding.fragment = fragment
        binding.activity = activity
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
        // Both sides resolve state against the same current ongoing and device lists. A row is
        // rebound when its resolved state, key or deviceName differs.
        return old.resolveBravoNixState(fragment.getOnGoings().getValue(), fragment.getDeviceList().getValue()) == new.resolveBravoNixState(fragment.getOnGoings().getValue(), fragment.getDeviceList().getValue())
                && old.getDeviceKey() == new.getDeviceKey()
                && old.getDeviceName() == new.getDeviceName()
    }
}
