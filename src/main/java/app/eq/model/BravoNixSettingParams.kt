package app.eq.model

import com.ralteto.one.configuration.model.EnumEQCategory

/**
 * An EQ setting that a device offers: its category and the name shown for it.
 */
abstract class BravoNixSettingParams {
    abstract val eqCategory: EnumEQCategory
    abstract val displayName: String
}
