/*
 * Gson params for SetAuth: serviceId, credentials and the raw serviceConfig JsonObject are all
 * nullable and default to null.
 */
package app.command

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SetAuthParams(
    @SerializedName("serviceId")
    private val serviceId: String? = null,
    @SerializedName("credentials")
    private val credentials: Credentials? = null,
    @SerializedName("serviceConfig")
    private val serviceConfig: JsonObject? = null
)
