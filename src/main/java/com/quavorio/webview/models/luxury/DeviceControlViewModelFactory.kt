/*
 * Builds the LuxuryV5HybridViewModel for DeviceControlHybridActivity from a device, a weak
 * activity reference and an optional launcher.
 */
package com.quavorio.webview.models.luxury

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.webview.DeviceControlHybridActivity
import java.lang.ref.WeakReference

class DeviceControlViewModelFactory(
    private val device: LuxuryV5DeviceInfo,
    private val weakActivity: WeakReference<DeviceControlHybridActivity>,
    private val launcher: ActivityResultLauncher<Intent>?,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested modelClass is not checked; a LuxuryV5HybridViewModel is returned and cast
        // to T.
        return LuxuryV5HybridViewModel(device, weakActivity, launcher) as T
    }
}
