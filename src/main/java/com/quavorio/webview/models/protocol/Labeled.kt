package com.quavorio.webview.models.protocol

/**
 * A request for a configuration file: its path and the mime type it is answered in. Either may
 * be null when the page left it out.
 */
interface Labeled {
    fun mimeType(): String?
    fun filePath(): String?
}
