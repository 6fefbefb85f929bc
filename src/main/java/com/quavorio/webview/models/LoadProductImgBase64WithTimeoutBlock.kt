/*
 * Produces a Base64 string of a product image, checking a shared cache keyed by the uri first. On
 * a miss it loads the bitmap, encodes it on singleDispatcher and caches any non-blank result.
 */
package com.quavorio.webview.models

import android.content.Context
import android.graphics.Bitmap
import com.quavorio.log.DebugLog2
import kotlinx.coroutines.withContext
import app.thread.singleDispatcher

internal suspend fun IHybridViewModel<*, *, *, *, *, *, *>.loadProductImgBase64WithTimeoutBlock(
    uri: String,
    context: Context?,
    pid: String?,
    format: Bitmap.CompressFormat,
): String? {
    DebugLog2.debug(tag){"loadProductImgBase64WithTimeout() >>> uri: $uri. format[${format.name}]"}
    // A blank uri bypasses the cache both for reading and writing.
    if(uri.isNotBlank()) {
        // load from cache first
        IHybridViewModel.cache[uri]?.let { return it }
    }
    // Without a context nothing can be loaded, though a cache hit is still returned.
    if(context==null) return null
    val bmp = loadProductImgBase64(tag, uri, context, pid)
    DebugLog2.debug(tag){"loadProductImgBase64WithTimeout() >>> bmp.size[${bmp?.byteCount}]"}
    if(bmp==null) return null
    val base64 = withContext(singleDispatcher){base64String(bmp, format)}
    DebugLog2.debug(tag){"loadProductImgBase64WithTimeout() >>> base64.size[${base64?.length}]"}
    if(!base64.isNullOrBlank() && uri.isNotBlank()) { IHybridViewModel.cache[uri] = base64 }
    return base64
}
