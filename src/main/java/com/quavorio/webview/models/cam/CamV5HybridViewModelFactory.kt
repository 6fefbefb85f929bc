/*
 * Supplies a CamV5HybridViewModel built from one fixed device, a weak reference to the hosting
 * DeviceControlHybridActivity and an optional result launcher, whichever model class is requested.
 */
package com.quavorio.webview.models.cam

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.webview.DeviceControlHybridActivity
import java.lang.ref.WeakReference

internal class CamV5HybridViewModelFactory(
    private val device: CamV5DeviceInfo,
    private val weakActivity: WeakReference<DeviceControlHybridActivity>,
    private val launcher: ActivityResultLauncher<Intent>?
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so the requested modelClass is never compared with
     * CamV5HybridViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CamV5HybridViewModel(
        device,
        weakActivity,
        launcher
    ) as T
}
