/*
 * Builds the view model around the factory's device for whatever class is requested, using an
 * unchecked cast.
 */
package com.quavorio.streaming.amazon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice

class AmazonAlexaViewModelFactory(private val device: CombinedDevice) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AmazonAlexaViewModel(device) as T
    }
}
