/*
 * Builds the OTA view model, holding the activity through a WeakReference so the view model does
 * not keep it reachable.
 */
package com.quavorio.ota.one

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference

class OneOtaViewModelFactory(private val activity: OneOtaActivity) : ViewModelProvider.Factory {

  /**
   * The requested modelClass is ignored; every call returns a new OneOtaViewModel.
   */
  override fun <T : ViewModel> create(modelClass: Class<T>): T =
      OneOtaViewModel(WeakReference(activity)) as T
}
