/*
 * Gson-mapped message holding an optional request header and an event payload typed by P.
 */
package app.broadcast

import com.google.gson.annotations.SerializedName

open class Envelope<P>(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: ServiceEvent<P>? = null,
)
