/*
 * Gson model pairing a request header with a C4a permission-status payload; both fields stay null
 * if absent.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class C4aPermissionStatusFrame(
    @SerializedName("header")
    val header: RequestHeader? = null,
    @SerializedName("payload")
    val payload: C4aPermissionStatusPayload? = null
)
