package com.quavorio.webview.models

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import com.bumptech.glide.Glide
import com.quavorio.log.DebugLog2
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.suspendCancellableCoroutine

/** The bitmap as Base64 text, compressed at full quality in the given format. */
internal fun base64String(bmp: Bitmap, format: Bitmap.CompressFormat): String? =
    bitmapToBase64(bmp, format, 100)

/**
 * The bitmap as Base64 text of at most [limit] characters: the quality is lowered step by step
 * until the text fits; null when even the lowest quality does not fit.
 */
internal fun bitmapToBase64Limited(bmp: Bitmap, limit: Int, format: Bitmap.CompressFormat): String? {
    var quality = 100
    while (quality > 0) {
        val base64 = bitmapToBase64(bmp, format, quality) ?: return null
        if (base64.length <= limit) return base64
        quality -= 10
    }
    return null
}

private fun bitmapToBase64(bmp: Bitmap, format: Bitmap.CompressFormat, quality: Int): String? =
    ByteArrayOutputStream().use { out ->
        if (!bmp.compress(format, quality, out)) return null
        Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

/** Loads the product image at [uri] as a bitmap; null when it can't be loaded. */
internal suspend fun loadProductImgBase64(tag: String, uri: String, context: Context, pid: String?): Bitmap? {
    DebugLog2.debug(tag) { "loadUriAsBitmap() >>> pid[$pid] uri:$uri" }
    return suspendCancellableCoroutine { continuation ->
        Glide.with(context).asBitmap().load(uri).into(BitmapLoadTarget(tag, continuation, uri))
    }
}
