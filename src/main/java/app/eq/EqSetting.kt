package app.eq

import com.ralteto.one.configuration.model.EnumEQCategory

/**
 * Sealed, so every subclass must be declared in this package and module.
 */
sealed class EqSetting {
    abstract val displayName: String
    abstract val category: EnumEQCategory
}
