/*
 * Holds a nullable file path and MIME type, which Gson reads from JSON keys filePath and mimeType,
 * and returns them through the Labeled accessors.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.annotations.SerializedName

class FileInfo2(
    @SerializedName("filePath")
    private val filePath: String? = null,
    @SerializedName("mimeType")
    private val mimeType: String? = null
) : Labeled {

    override fun mimeType(): String? = mimeType

    override fun filePath(): String? = filePath

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileInfo2) return false

        if (filePath != other.filePath) return false
        if (mimeType != other.mimeType) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field counts as 0, so an instance with both fields null hashes to 31*0+0 = 0.
        var result = filePath?.hashCode() ?: 0
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "filePath[${filePath()}]mimeType[${mimeType()}]"
    }
}
