package com.quavorio.webview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.BaseDevice

class DeviceViewModelFactory(
    private val device: BaseDevice<*, *, *, *, *, *>?
) : ViewModelProvider.Factory {

    /**
     * Always builds BravonixFaqViewModel, whatever modelClass asks for. The cast to T is
     * unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BravonixFaqViewModel(device) as T
    }
}
