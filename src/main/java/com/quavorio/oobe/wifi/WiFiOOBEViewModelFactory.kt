/*
 * ViewModelProvider factory that builds WiFiOOBEViewModel with the mode and permission launcher,
 * holding the activity only through a WeakReference.
 */
package com.quavorio.oobe.wifi

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference

class WiFiOOBEViewModelFactory(
    private val activity: Activity,
    private val mode: EnumMode,
    private val locationPermissionLauncher: ActivityResultLauncher<Array<String>>
) : ViewModelProvider.Factory {
    /**
     * modelClass is not checked and the result is cast to T, so callers must request
     * WiFiOOBEViewModel or one of its supertypes.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return WiFiOOBEViewModel(
            WeakReference(activity),
            mode,
            locationPermissionLauncher
        ) as T
    }
}
