package app.protocol

import app.broadcast.RequestHeader
import com.google.gson.annotations.SerializedName

/**
 * 包装消息的框架。包含请求头和解析成相应类型的 payload。
 */
data class VolumeFrame(
    /** Message header. */
    @SerializedName("header") val header: RequestHeader? = null,
    /** Parsed payload. */
    @SerializedName("payload") val payload: HistoryOneOSVersionCommand? = null,
)
