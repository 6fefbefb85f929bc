package com.quavorio.webview.models.cam

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.webview.BravonixAssistantHybridActivity
import java.lang.ref.WeakReference

/**
 * CamV5AAHybridViewModel factory.
 *
 * The created ViewModel holds the Activity only through a WeakReference.
 *
 * @property activity Reference to the Activity hosting the WebView
 * @property device Currently selected device information
 * @property launcher Activity result launcher passed on to the ViewModel; may be null
 */
class CamV5AAHybridViewModelFactory(
    private val activity: BravonixAssistantHybridActivity,
    private val device: CamV5DeviceInfo,
    private val launcher: ActivityResultLauncher<Intent>?
) : ViewModelProvider.Factory {

    /**
     * Creates a CamV5AAHybridViewModel instance with the provided dependencies.
     *
     * @param modelClass The class of the ViewModel to create
     * @return A new CamV5AAHybridViewModel instance
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so this factory always builds CamV5AAHybridViewModel and must
        // only be asked for that class. Wrapping the Activity in a WeakReference keeps the
        // ViewModel from holding it alive after it is destroyed.
        return CamV5AAHybridViewModel(
            weakActivity = WeakReference(activity),
            device = device,
            activityLauncher = launcher
        ) as T
    }
}
