package com.quavorio.webview.models

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.webview.BravonixAssistantHybridActivity
import java.lang.ref.WeakReference

/**
 * Factory for constructing [CalvoLinBravonixAssistantHybridViewModel].
 */
class CalvoLinBravonixViewModelFactory(
    private val activity: BravonixAssistantHybridActivity,
    private val uuid: String,
    private val launcher: ActivityResultLauncher<Intent>?,
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds CalvoLinBravonixAssistantHybridViewModel, so request
     * only that class. The activity is passed weakly, not held strongly.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        CalvoLinBravonixAssistantHybridViewModel(
            WeakReference(activity),
            uuid,
            launcher,
        ) as T
}
