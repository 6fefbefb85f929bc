/*
 * Builds an OfflineViewModel around one fixed BaseDevice for the ViewModelProvider.
 */
package com.quavorio.webview.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.BaseDevice

class OfflineViewModelFactory(
    private val deviceDummy: BaseDevice<*, *, *, *, *, *>,
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass, so request only OfflineViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        OfflineViewModel(deviceDummy) as T
}
