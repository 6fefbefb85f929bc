/*
 * Builds a ShortcutAdaptiveViewModel for any BaseDevice; it takes a strong Activity reference but
 * gives the view model only a WeakReference to it.
 */
package com.quavorio.webview.models

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.BaseDevice
import java.lang.ref.WeakReference

class ShortcutAdaptiveViewModelFactory(private val activity: Activity, private val device: BaseDevice<*, *, *, *, *, *>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A fresh WeakReference wraps the activity on each create call.
        return ShortcutAdaptiveViewModel(WeakReference(activity), device) as T
    }
}
