/*
 * Factory that gives ViewModelProvider a OneBravonixAssistantHybridViewModel built from a
 * CombinedDevice and an optional Intent result launcher.
 */
package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CombinedDevice

class OneBravonixAssistantHybridViewModelFactory(private val device: CombinedDevice, private val launcher: ActivityResultLauncher<Intent>?): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every requested modelClass gets this same type, and a null launcher is passed through
        // unchanged.
        return OneBravonixAssistantHybridViewModel(device, launcher) as T
    }
}
