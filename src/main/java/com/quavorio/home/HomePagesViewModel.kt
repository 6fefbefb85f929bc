/*
 * Holds the home activity only through a weak reference, and can be registered as a lifecycle
 * observer.
 */
package com.quavorio.home

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

class HomePagesViewModel(
    private val weakActivity: WeakReference<HomePagesActivity>,
) : ViewModel(), DefaultLifecycleObserver {

    companion object
}
