/*
 * Builds a LuxuryV5PlayerViewModel for the one LuxuryV5DeviceInfo given at construction, for
 * ViewModelProvider to use.
 */
package com.quavorio.music.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.LuxuryV5DeviceInfo

class LuxuryV5PlayerViewModelFactory(
    private val device: LuxuryV5DeviceInfo
) : ViewModelProvider.Factory {
    /**
     * Suppressed because the concrete model is returned as the caller's generic T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LuxuryV5PlayerViewModel(device) as T
    }
}
