package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.scope.ViewModelScope

/**
 * Factory that uses the passed initializers to create [ViewModel] instances.
 *
 * @param initializers individual initializers that contain the creation specifications
 *  to instantiate and initialize [ViewModel] instances.
 */
class InitializerViewModelFactory(private vararg val initializers: ViewModelInitializer<*>) :
    ViewModelProvider.Factory {

    /**
     * Creates a new instance of the given `Class` using the initializers.
     *
     * @param modelClass a `Class` whose instance is requested
     * @param extras an instance of [CreationExtras]
     * @return a newly created ViewModel
     */
    override fun <VM : ViewModel> create(modelClass: Class<VM>, extras: CreationExtras): VM {
        // modelClass.kotlin converts the Java Class passed in. Creation is delegated entirely to
        // ViewModelScope with every configured initializer.
        return ViewModelScope.create(modelClass.kotlin, extras, *initializers)
    }
}
