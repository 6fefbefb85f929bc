/*
 * Builds a GuitarPresetViewModel from the stored uuid and channel number whatever class is asked
 * for, so the unchecked cast holds only for requests of that class.
 */
package com.quavorio.partyband.guitarpreset

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber

class GuitarPresetViewModelFactory(
    private val uuid: String,
    private val channelNumber: V5ChannelNumber
) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return GuitarPresetViewModel(uuid, channelNumber) as T
    }
}
