/*
 * Lets ViewModelProvider build a HomeBTV5PlayerViewModel for the given HomeV5DeviceInfo, and
 * returns it whatever class is requested.
 */
package com.quavorio.music.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.HomeV5DeviceInfo

class HomeBTV5PlayerViewModelFactory(private val device: HomeV5DeviceInfo) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        HomeBTV5PlayerViewModel(device) as T
}
