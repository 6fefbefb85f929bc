package com.quavorio.webview.models

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference

/**
 * Provide a factory for creating [AddNewProductViewModel].
 *
 * @param activity Owner activity instance.
 *
 */
internal class AddNewProductViewModelFactory(
    private val activity: Activity
): ViewModelProvider.Factory {

    /**
     * Ignores modelClass and always builds AddNewProductViewModel, holding the activity only
     * weakly.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AddNewProductViewModel(WeakReference(activity)) as T
    }
}
