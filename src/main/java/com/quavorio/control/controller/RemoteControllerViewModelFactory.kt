/*
 * Builds a RemoteControllerViewModel for any requested class and casts it to T. The activity is
 * wrapped in a WeakReference so that the ViewModel, which can outlive the activity, holds it only
 * weakly.
 */
package com.quavorio.control.controller

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice
import java.lang.ref.WeakReference

class RemoteControllerViewModelFactory(
    private val activity: Activity,
    private val device: CombinedDevice
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        modelClass.run {
            return RemoteControllerViewModel(device, WeakReference(activity)) as T
        }
    }
}
