/*
 * A shared ViewModel factory that ignores the creation extras and passes the requested class's
 * Java class to ViewModelCreator.
 */
package app.scope

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.CreationExtras
import kotlin.reflect.KClass

object DefaultViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return ViewModelCreator.createViewModel(modelClass.java)
    }
}
