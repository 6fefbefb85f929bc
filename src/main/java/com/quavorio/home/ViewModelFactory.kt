/*
 * Creates a HomePagesViewModel holding the given activity in a weak reference, and returns it for
 * whatever class is requested.
 */
package com.quavorio.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference

class ViewModelFactory(
    private val activity: HomePagesActivity
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(
        modelClass: Class<T>
    ): T {
        return HomePagesViewModel(
            WeakReference(activity)
        ) as T
    }
}
