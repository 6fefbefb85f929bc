/*
 * Treble level arrives from JSON as a string.
 */
package app.audio

import com.google.gson.annotations.SerializedName

data class TrebleLevel (
    @SerializedName("treble_level")
    val trebleLevel: String? = null,
) {
    /**
     * "3" gives 3; null or a non-integer such as "x" gives null.
     */
    val trebleInt: Int?
        get() = trebleLevel?.toIntOrNull()
}
