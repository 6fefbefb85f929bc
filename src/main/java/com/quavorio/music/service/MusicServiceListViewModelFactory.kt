/*
 * Builds the view model for the device it was given, whatever modelClass is asked for. The cast to
 * T is unchecked, which is why that warning is suppressed.
 */
package com.quavorio.music.service

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice

class MusicServiceListViewModelFactory(private val device: CombinedDevice) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MusicServiceListViewModel(device) as T
    }
}
