/*
 * Builds the LuxuryV5AAHybridViewModel for BravonixAssistantHybridActivity, passing on the device
 * and the optional result launcher.
 */
package com.quavorio.webview.models.luxury

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.webview.BravonixAssistantHybridActivity
import java.lang.ref.WeakReference

class BravonixAssistantViewModelFactory(
    private val activity: BravonixAssistantHybridActivity,
    private val device: LuxuryV5DeviceInfo,
    private val launcher: ActivityResultLauncher<Intent>?
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Whatever modelClass asks for, this returns a LuxuryV5AAHybridViewModel. The activity is
        // wrapped in a WeakReference, so the view model never holds it strongly.
        return LuxuryV5AAHybridViewModel(WeakReference(activity), device, launcher) as T
    }
}
