/*
 * Lets ViewModelProvider create ShortcutsSettingHybridViewModel with the activity, passed on only
 * through a WeakReference, and the device.
 */
package com.quavorio.shortcut

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavorio.discover.bean.BaseDevice
import java.lang.ref.WeakReference

class ShortcutsSettingHybridViewModelFactory(
    private val activity: Activity,
    private val device: BaseDevice<*, *, *, *, *, *>,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Whatever modelClass is requested, this view model is returned.
        @Suppress("UNCHECKED_CAST")
        return ShortcutsSettingHybridViewModel(WeakReference(activity), device) as T
    }
}
