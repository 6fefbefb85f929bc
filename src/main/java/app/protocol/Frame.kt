/*
 * Pairs a RequestHeader with a SetSysSettingPayload. There is no toString override, so the
 * data-class default applies.
 */
package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

data class Frame(
    @SerializedName("header") val header: RequestHeader? = null,
    @SerializedName("payload") val payload: SetSysSettingPayload? = null
)
