package com.quavorio.product.setting.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.BaseDevice
import java.lang.ref.WeakReference

/**
 * The activity is held only through a WeakReference, so the ViewModel, which can outlive the
 * activity, does not keep it alive.
 */
class BravoNixBroadcastQualityViewModelFactory(
    private val activity: BravoNixBroadcastQualityActivity,
    private val device: BaseDevice<*,*,*,*,*,*>?
) : ViewModelProvider.Factory {
    /**
     * An BravoNixBroadcastQualityViewModel is built whatever modelClass is asked for, and cast
     * unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return BravoNixBroadcastQualityViewModel(
            WeakReference(activity),
            device
        ) as T
    }
}
