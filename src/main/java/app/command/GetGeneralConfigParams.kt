/*
 * Gson params with optional "type" and "sub_type" keys, both nullable and defaulting to null.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class GetGeneralConfigParams(
    @SerializedName("type")
    private val type: String? = null,
    @SerializedName("sub_type")
    private val subType: String? = null
)
