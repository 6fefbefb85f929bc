package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/**
 * Creates a [ViewModel] from a [ViewModelProvider.Factory] which might be a Java/Kotlin
 * implementation.
 *
 * When the factory doesn't implement a `create` overload and an `AbstractMethodError` is thrown,
 * the next older overload is tried.
 */
internal fun <VM : ViewModel> create(
    factory: ViewModelProvider.Factory,
    modelClass: KClass<VM>,
    extras: CreationExtras,
) =
    try {
        // The newest overload is tried first. A factory lacking an overload throws
        // AbstractMethodError, which leads to the next older one.
        factory.create(
            modelClass,
            extras
        )
    } catch (e: AbstractMethodError) {
        try {
            factory.create(modelClass.java, extras)
        } catch (e: AbstractMethodError) {
            // This last fallback passes no extras at all.
            factory.create(modelClass.java)
        }
    }
