/*
 * Gson-mapped event with service and event names and properties of type P, all defaulting to null.
 */
package app.broadcast

import com.google.gson.annotations.SerializedName

open class ServiceEvent<P>(
    @SerializedName("service")
    private val service: String? = null,
    @SerializedName("event")
    val event: String? = null,
    @SerializedName("properties")
    val properties: P? = null,
)
