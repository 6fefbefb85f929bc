/*
 * Holds the subwoofer state string from JSON and reads it as a boolean.
 */
package app.audio

import com.google.gson.annotations.SerializedName

data class SubwooferState (
    @SerializedName("subwoofer_state")
    val subwooferState: String? = null,
) {
    /**
     * Only "0" and "1" map to false and true; null or any other value gives null.
     */
    val subwooferEnabled: Boolean?
        get() = when (subwooferState) {
            "0" -> false
            "1" -> true
            else -> null
        }
}
