/*
 * Gson-mapped holder for the "rears" list, left null when the key is absent.
 */
package app.audio

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.Rear

data class RearSpeakerStatus (
    @SerializedName("rears")
    val rears: List<Rear>? = null,
)
