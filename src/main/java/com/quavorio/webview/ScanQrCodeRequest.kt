/*
 * Holds a QR-scan request with an optional title and an optional supportAlbumSelect flag, each
 * null when absent.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class ScanQrCodeRequest(
    @SerializedName("title") val title: String? = null,
    @SerializedName("supportAlbumSelect") val supportAlbumSelect: Boolean? = null,
) {
    override fun toString(): String {
        return "ScanQRCodeReq(title=$title, supportAlbumSelect=$supportAlbumSelect)"
    }
}
