/*
 * Builds a PortableHybridViewModel for ViewModelProvider from a fixed activity, uuid string and
 * optional result launcher.
 */
package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.webview.DeviceControlHybridActivity
import java.lang.ref.WeakReference

class PortableHybridViewModelFactory(private val activity: DeviceControlHybridActivity,
                                     private val uuid: String, private val launcher: ActivityResultLauncher<Intent>?
) : ViewModelProvider.Factory{
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The activity is passed only inside a WeakReference; modelClass is not consulted, so the
        // result is always cast to T unchecked.
        return (PortableHybridViewModel(WeakReference(activity),uuid,launcher)) as T
    }
}
