/*
 * Holds a custom EQ with its scope, band count and optional band list, reports category CUSTOM,
 * and prints each field on its own line.
 */
package app.eq

import com.quavorio.command.calvolin.gatt.eq.EnumBandCount
import com.quavorio.command.calvolin.gatt.eq.EnumEQScope
import com.ralteto.one.configuration.model.EnumEQCategory

data class CustomEq(
    val scope: EnumEQScope,
    val bandCount: EnumBandCount,
    val bands: List<CustomEqBand>?,
    override val displayName: String,
) : EqSetting() {
    override val category = EnumEQCategory.CUSTOM
    private val categoryCode = category.getUByteString()

    override fun toString() = buildString {
        append("scope[${scope.name}]\n")
        append("bandCount[${bandCount.name}]\n")
        // A null band list prints as bands[null]; otherwise each band's own multi-line text
        // appears inside the brackets.
        append("bands[${bands?.map { it.toString() }}]\n")
    }
}
