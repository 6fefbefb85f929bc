/*
 * Wraps a radio station with a selection flag and derives from them its list icon, text colour and
 * label. DAB stations show their name, and every other type shows its frequency with two decimals.
 */
package app.model

import app.ids.StringIds
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import java.text.NumberFormat
import java.util.Locale

data class ScanStationListBean(
    val station: RadioInfo.Station,
    private var isSelected: Boolean
) {
    companion object {
        /**
         * Always gives exactly two fraction digits in English notation, so 87.5f becomes "87.50"
         * and 101.456f becomes "101.46".
         */
        fun Float?.formatFrequency(): String {
            val format = NumberFormat.getNumberInstance(Locale.ENGLISH)
            format.minimumFractionDigits = 2
            format.maximumFractionDigits = 2
            return format.format(this)
        }
    }

    fun getStationIcon(): Int {
        return if (isSelected) {
            StringIds.stationIconSelected
        } else {
            StringIds.stationIconNormal
        }
    }

    /**
     * The elvis fallback covers two cases: a null radio type, and a DAB station whose name is
     * null. Both end up showing the formatted frequency.
     */
    fun getDisplayName(): String {
        val type = station.radioType
        return when {
            type != null -> {
                val name = if (type == RadioInfo.Type.DABRadio) {
                    station.stationName
                } else {
                    station.frequency.formatFrequency()
                }
                name
            }

            else -> null
        }
            ?: station.frequency.formatFrequency()
    }

    val textColor: Int
        get() = when (isSelected) {
            true -> StringIds.textColorSelected
            else -> StringIds.textColorNormal
        }
}
