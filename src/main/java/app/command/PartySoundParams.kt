package app.command

import com.google.gson.annotations.SerializedName

/** The party sound to play, by index: {"index": 3}, as the GATT session sends it. */
data class PartySoundParams(
    @SerializedName("index")
    val index: Int,
)
