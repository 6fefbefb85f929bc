/*
 * Lets ViewModelProvider build a PortableV5PlayerViewModel for the given PortableV5Device, and
 * returns it whatever class is requested.
 */
package com.quavorio.music.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.PortableV5Device

class PortableV5PlayerViewModelFactory(private val device: PortableV5Device) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PortableV5PlayerViewModel(device) as T
}
