package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.scope.ViewModelLock
import app.scope.ViewModelScope
import kotlin.reflect.KClass

/**
 * Looks up [ViewModel] instances in a [ViewModelStore] and creates missing ones with a
 * [ViewModelProvider.Factory] and the default [CreationExtras].
 */
internal class ViewModelProviderImpl(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val defaultExtras: CreationExtras,
) {
    private val lock = ViewModelLock()

    internal fun <T : ViewModel> getViewModel(
        modelClass: KClass<T>,
        key: String = ViewModelScope.defaultKey(modelClass)
    ): T {
        // Lookup, creation and store.put run under one lock. Two callers of this provider with the
        // same key therefore cannot create two instances.
        synchronized(lock) {
            // Check if the ViewModel exists
            val viewModel = store[key]
            // isInstance is false for null. A missing entry, or one of another class under this
            // key, falls through to creation and is replaced.
            if (modelClass.isInstance(viewModel)) {
                if (factory is ViewModelProvider.OnRequeryFactory) {
                    // viewModel is non-null here because isInstance passed.
                    factory.onRequery(viewModel!!)
                }
                @Suppress("UNCHECKED_CAST")
                return viewModel as T
            }

            // Create the ViewModel if it doesn't exist, and store it in the ViewModelStore
            val mutableExtras = MutableCreationExtras(defaultExtras)
            // The key is set on a copy, so defaultExtras stays unchanged while the factory can
            // still read the store key.
            mutableExtras[ViewModelProvider.VIEW_MODEL_KEY] = key
            val createdViewModel = create(factory, modelClass, mutableExtras)
            store.put(key, createdViewModel)
            return createdViewModel
        }
    }
}
