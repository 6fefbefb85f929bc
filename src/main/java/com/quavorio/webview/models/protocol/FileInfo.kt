/*
 * Holds a Gson-mapped file path and MIME type, exposes them through the Labeled accessors, and
 * prints both as filePath[...]mimeType[...].
 */
package com.quavorio.webview.models.protocol

import com.google.gson.annotations.SerializedName

data class FileInfo(
    @SerializedName("filePath")
    val filePath: String? = null,
    @SerializedName("mimeType")
    val mimeType: String? = null,
) : Labeled {
    override fun mimeType(): String? = mimeType

    override fun filePath(): String? = filePath

    override fun toString(): String = "filePath[${filePath()}]mimeType[${mimeType()}]"
}
