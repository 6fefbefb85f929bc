/*
 * Gson params that hold the treble level as a required "treble_level" string rather than a number.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class SetTrebleLevelParams(
    @SerializedName("treble_level")
    private val trebleLevel: String
)
