/*
 * Builds LanguageViewModel for ViewModelProvider, wrapping the activity in a WeakReference; for
 * any requested class it returns a LanguageViewModel cast to T.
 */
package com.quavorio.language

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference

class LanguageViewModelFactory(private val activity: LanguageActivity): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LanguageViewModel(WeakReference(activity)) as T
    }
}
