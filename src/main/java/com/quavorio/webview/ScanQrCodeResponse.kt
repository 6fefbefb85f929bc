/*
 * Holds a QR-scan result as two optional strings, source and content, read from the JSON keys of
 * the same names.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class ScanQrCodeResponse(
    @SerializedName("source") val source: String? = null,
    @SerializedName("content") val content: String? = null,
) {
    override fun toString(): String {
        return "ScanQRCodeRsp(source=$source, content=$content)"
    }
}
