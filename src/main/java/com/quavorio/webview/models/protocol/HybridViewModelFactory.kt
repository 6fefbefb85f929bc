package com.quavorio.webview.models.protocol

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.CalvoLinV5Device

/**
 * ViewModel factory used to pass [device] into [CalvoLinV5WddrHybridViewModel].
 */
class HybridViewModelFactory(
    private val device: CalvoLinV5Device,
    private val launcher: ActivityResultLauncher<Intent>?,
) : ViewModelProvider.Factory {

    /**
     * modelClass is never checked and the cast is unchecked. Only request
     * CalvoLinV5WddrHybridViewModel from this factory.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CalvoLinV5WddrHybridViewModel(device, launcher) as T
    }
}
