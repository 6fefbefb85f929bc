package app.audio

import com.google.gson.annotations.SerializedName

data class BassLevel (
    @SerializedName("bass_level")
    val bassLevel: String? = null,
) {
    /**
     * Missing or non-numeric levels give null, e.g. "3" gives 3, "x" null.
     */
    val bassLevelInt: Int?
        get() = bassLevel?.toIntOrNull()
}
