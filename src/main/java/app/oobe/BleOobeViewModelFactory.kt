/*
 * Builds a BleOobeViewModel around a weak reference to the given Activity for any requested class,
 * casting unchecked.
 */
package app.oobe

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference

class BleOobeViewModelFactory(private val activity: Activity) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = BleOobeViewModel(WeakReference(activity)) as T
}
