package app.command

import com.google.gson.annotations.SerializedName

/**
 * The permission status value, sent under "status".
 */
data class C4aPermissionParams(
    @SerializedName("status")
    val status: Int,
)
