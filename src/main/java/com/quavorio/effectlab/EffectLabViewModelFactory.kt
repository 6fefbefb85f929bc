/*
 * Builds the EffectLabViewModel for a ViewModelProvider and passes it the activity inside a
 * WeakReference, so the view model does not keep the activity reachable.
 */
package com.quavorio.effectlab

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference

/**
 * Makes the EffectLabViewModel of an activity, holding the activity weakly.
 */
class EffectLabViewModelFactory(private val activity: EffectLabActivity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(EffectLabViewModel::class.java)) {
            return EffectLabViewModel(WeakReference(activity)) as T
        }
        // Asking for any unrelated class fails here instead of returning a wrong type.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
