package app.command

import com.google.gson.annotations.SerializedName

/**
 * The target whose UniLight configuration is reset; it also comes back as the passback of the
 * reset request.
 */
data class FirmwareInfo(
    @SerializedName("target")
    val target: Int,
)
