package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.scope.ViewModelScope
import app.scope.canonicalName
import kotlin.reflect.KClass

/**
 * The [InitializerViewModelFactoryBuilder] class helps to configure factories to initialize [ViewModel]
 * instances.
 */
class InitializerViewModelFactoryBuilder {
    /**
     * The map is keyed by class, so each ViewModel type has at most one initializer.
     */
    private val initializers = mutableMapOf<KClass<*>, ViewModelInitializer<*>>()

    /** Adds a new initializer to the builder. */
    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (extras: CreationExtras) -> T) {
        // A second initializer for the same class throws IllegalArgumentException instead of
        // replacing the first.
        require(!initializers.containsKey(clazz)) {
            "A `initializer` with the same `clazz` has already been added: ${clazz.canonicalName}."
        }
        initializers[clazz] = ViewModelInitializer(clazz, initializer)
    }

    /** Creates the [ViewModelProvider.Factory] defined by the added initializers. */
    fun build(): ViewModelProvider.Factory {
        // mutableMapOf keeps insertion order, so initializers are passed in the order they were
        // added.
        return ViewModelScope.initializerFactory(initializers.values)
    }
}
