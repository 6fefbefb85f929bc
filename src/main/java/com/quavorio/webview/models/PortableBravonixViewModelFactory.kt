package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.webview.BravonixAssistantHybridActivity
import java.lang.ref.WeakReference

class PortableBravonixViewModelFactory(
    private val activity: BravonixAssistantHybridActivity,
    private val device: V2DeviceProxy,
    private val launcher: ActivityResultLauncher<Intent>?,
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds PortableBravonixAssistantHybridViewModel for this
     * device, so request only that class. The activity is passed weakly.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        PortableBravonixAssistantHybridViewModel(
            WeakReference(activity),
            device,
            launcher
        ) as T
}
