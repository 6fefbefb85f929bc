package com.quavorio.multichannel

import androidx.fragment.app.FragmentActivity
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.oobe.UnpairBtDialog

/**
 * Only called after a failed Gatt connect whose disconnect reason is 5.
 */
internal fun MultichannelViewModel.showUnpairDialog(activity: FragmentActivity, device: CombinedDevice) {
    UnpairBtDialog(activity, device).show()
}
