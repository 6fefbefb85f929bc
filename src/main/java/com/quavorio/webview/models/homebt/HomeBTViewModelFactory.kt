/*
 * Builds a HomeBTV5HybridViewModel for one device, passing the weakly held activity and the
 * optional result launcher through unchanged.
 */
package com.quavorio.webview.models.homebt

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.webview.DeviceControlHybridActivity
import java.lang.ref.WeakReference

class HomeBTViewModelFactory(
    private val device: HomeV5DeviceInfo,
    private val weakActivity: WeakReference<DeviceControlHybridActivity>,
    private val launcher: ActivityResultLauncher<Intent>?,
) : ViewModelProvider.Factory {
    /**
     * Returns a HomeBTV5HybridViewModel whatever modelClass is requested, so this factory should
     * only be used to obtain that type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return HomeBTV5HybridViewModel(device, weakActivity, launcher) as T
    }
}
