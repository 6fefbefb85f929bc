/*
 * Lets a ViewModelProvider build the assistant hybrid view model for one activity and device, with
 * an optional result launcher.
 */
package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.webview.BravonixAssistantHybridActivity
import java.lang.ref.WeakReference

/**
 * The factory holds the activity strongly, but the view model receives it only through a
 * WeakReference.
 */
class BravonixAssistantViewModelFactory(
    private val activity: BravonixAssistantHybridActivity,
    private val device: PortableV5Device,
    private val launcher: ActivityResultLauncher<Intent>?
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds V5BravonixAssistantHybridViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast to T is unchecked, so a mismatched requested type surfaces only where the
        // caller uses the result.
        return V5BravonixAssistantHybridViewModel(
            activityRef = WeakReference(activity),
            device = device,
            launcher = launcher
        ) as T
    }
}
