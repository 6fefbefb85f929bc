/*
 * Builds a MoreViewModel for the lifecycle library, passing the device, the optional track source
 * and the isAlexaOrPandora flag given to this factory straight to its constructor.
 */
package com.quavorio.music.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice

class MoreViewModelFactory(
    private val device: CombinedDevice,
    private val trackSource: String?,
    private val isAlexaOrPandora: Boolean
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MoreViewModel(device, trackSource, isAlexaOrPandora) as T
    }
}
