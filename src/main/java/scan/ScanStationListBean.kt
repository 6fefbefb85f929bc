/*
 * Wraps a scanned radio station and a selection flag, and derives the icon, text colour and label
 * for a list row.
 */
package scan

import app.ids.StringIds
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import java.text.NumberFormat
import java.util.Locale

data class ScanStationListBean(val station: RadioInfo.Station, private var isSelected: Boolean) {
    val iconResId: Int
        get() = if (isSelected) StringIds.selectedIcon else StringIds.normalIcon

    /**
     * DAB stations show their name, or the frequency if the name is null; other stations show the
     * frequency.
     */
    val displayName: String
        get() = when (station.radioType) {
            RadioInfo.Type.DABRadio -> station.stationName
            else -> FrequencyFormatter.formatFrequency(station.frequency)
        } ?: FrequencyFormatter.formatFrequency(station.frequency)

    val textColorResId: Int
        get() = if (isSelected) StringIds.selectedTextColor else StringIds.normalTextColor

    companion object FrequencyFormatter {
        fun formatFrequency(frequency: Float?): String {
            // Uses the English locale with exactly two decimals, so 87.5 formats as "87.50" on any
            // device.
            val numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
            numberFormat.minimumFractionDigits = 2
            numberFormat.maximumFractionDigits = 2
            return numberFormat.format(frequency)
        }
    }
}
