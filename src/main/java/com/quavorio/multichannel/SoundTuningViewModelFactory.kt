package com.quavorio.multichannel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice

class SoundTuningViewModelFactory(
  private val device: CombinedDevice
) : ViewModelProvider.Factory {

  /**
   * modelClass is ignored and SoundTuningViewModel is always built. The cast is unchecked.
   */
  override fun <T : ViewModel> create(modelClass: Class<T>) =
    SoundTuningViewModel(device) as T
}
