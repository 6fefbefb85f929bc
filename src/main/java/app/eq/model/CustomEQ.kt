package app.eq.model

import app.eq.EqSetting
import com.quavorio.command.calvolin.gatt.eq.EnumBandCount
import com.quavorio.command.calvolin.gatt.eq.EnumEQScope
import com.ralteto.one.configuration.model.EnumEQCategory

/**
 * A CalvoLin speaker's custom EQ: its bands carry an EnumCustomEQLevel (app.eq.CustomEq is the
 * portable one, with numeric gains).
 */
data class CustomEQ(
    val scope: EnumEQScope,
    val bandCount: EnumBandCount,
    val bands: List<CustomBand>?,
    override val displayName: String,
) : EqSetting() {
    override val category = EnumEQCategory.CUSTOM

    override fun toString() = buildString {
        append("scope[${scope.name}]\n")
        append("bandCount[${bandCount.name}]\n")
        append("bands[${bands?.map { it.toString() }}]\n")
    }
}
