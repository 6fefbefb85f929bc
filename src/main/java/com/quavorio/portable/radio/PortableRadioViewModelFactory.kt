package com.quavorio.portable.radio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.quavorio.discover.bean.V2DeviceProxy

class PortableRadioViewModelFactory(
    private val device: V2DeviceProxy
) : ViewModelProvider.Factory {

  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // modelClass is ignored. Requesting any other ViewModel type fails with a ClassCastException
    // where the result is used.
    return PortableRadioViewModel(device) as T
  }

  // The extras overload falls through to the library default, which ends in create(modelClass)
  // above, so extras are ignored.
  override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
    return super.create(modelClass, extras)
  }
}
