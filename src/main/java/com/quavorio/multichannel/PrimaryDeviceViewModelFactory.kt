package com.quavorio.multichannel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice

/**
 *  create MultiStereoSwitchChannelViewModel
 */
class PrimaryDeviceViewModelFactory(
    private val primaryDevice: CombinedDevice
) : ViewModelProvider.Factory {
    /**
     * Always builds MultiStereoSwitchChannelViewModel whatever modelClass is, so only request that
     * class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MultiStereoSwitchChannelViewModel(primaryDevice) as T
    }
}
