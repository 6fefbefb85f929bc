package app.eq

import com.ralteto.one.configuration.model.EnumEQCategory

/**
 * An EQ that a speaker offers: the portable and the CalvoLin custom EQs, the full custom EQ and the
 * presets.
 */
abstract class EqSetting {
    abstract val displayName: String
    abstract val category: EnumEQCategory
}
