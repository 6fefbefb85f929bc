/*
 * Creates the view model for the assistant hybrid screen. Whatever class is requested, it returns
 * a HomeBTV5AAHybridViewModel built from the activity, device and launcher, cast to T.
 */
package com.quavorio.webview.models.homebt

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.webview.BravonixAssistantHybridActivity
import java.lang.ref.WeakReference

class BravonixAssistantViewModelFactory(
    private val activity: BravonixAssistantHybridActivity,
    private val device : HomeV5DeviceInfo,
    private val launcher: ActivityResultLauncher<Intent>?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The activity is wrapped in a WeakReference, so the view model does not hold it strongly.
        // The cast is unchecked, so a request for an unrelated class is not caught here.
        return HomeBTV5AAHybridViewModel(activity = WeakReference(activity), device, launcher) as T
    }
}
