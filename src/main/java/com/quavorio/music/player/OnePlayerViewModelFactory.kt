/*
 * Lets ViewModelProvider build a OnePlayerViewModel for the given CombinedDevice, and returns it
 * for whichever class is requested.
 */
package com.quavorio.music.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice

class OnePlayerViewModelFactory(private val device: CombinedDevice) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        OnePlayerViewModel(device) as T
}
