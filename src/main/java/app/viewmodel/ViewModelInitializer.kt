package app.viewmodel

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

/** Defines the specification for initializing a specific [ViewModel]. */
class ViewModelInitializer<T : ViewModel>(
    val clazz: KClass<T>,
    val initializer: (extras: CreationExtras) -> T,
)
