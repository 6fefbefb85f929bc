/*
 * Binds the "avs_info" JSON object; a missing key leaves avsInfo null.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class AvsInfoParams(
    @SerializedName("avs_info") val avsInfo: AvsInfo? = null,
) {
    override fun toString(): String = "Params(avsInfo=$avsInfo)"
}
