/*
 * Builds a CamV5PlayerViewModel for the one CamV5DeviceInfo given at construction, for
 * ViewModelProvider to use.
 */
package com.quavorio.music.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CamV5DeviceInfo

class CamV5PlayerViewModelFactory(
    private val device: CamV5DeviceInfo
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not read; the device passes straight through.
        return CamV5PlayerViewModel(device) as T
    }
}
