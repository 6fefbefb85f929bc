/*
 * Reads an image from the app's assets, decodes it, scales it to 32 by 32 pixels, re-encodes it as
 * PNG at quality 100 and returns the bytes as one Base64 string. Any exception is logged and gives
 * null, and so does a stream that cannot be decoded.
 */
package com.quavorio.webview.models.homebt

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.blankj.utilcode.util.Utils
import com.quavorio.log.DebugLog2
import java.io.ByteArrayOutputStream

/**
 * LoadMoodSoundImageAsBase64.kt
 *
 * 加载情绪声音图片并转换为 Base64 字符串。
 * 从 assets 加载图片，调整为 32x32 尺寸后编码为 Base64。
 *
 * @param imagePath 图片在 assets 中的路径。
 */
internal fun loadMoodSoundImageAsBase64(imagePath: String): String? {
    return try {
        val inputStream = Utils.getApp().assets.open(imagePath)
        val originalBitmap = BitmapFactory.decodeStream(inputStream)
        inputStream.close()

        // BitmapFactory returns null instead of throwing for undecodable data, so the catch alone
        // would not cover this case.
        if (originalBitmap == null) {
            DebugLog2.error("HomeBTV5HybridViewModel") { "loadMoodSoundImageAsBase64() >>> failed to decode bitmap from $imagePath" }
            return null
        }

        val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, 32, 32, true)
        // createScaledBitmap can hand back the same instance when no scaling is needed, and
        // recycling it then would break the compress below.
        if (scaledBitmap != originalBitmap) {
            originalBitmap.recycle()
        }

        val outputStream = ByteArrayOutputStream()
        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        val imageBytes = outputStream.toByteArray()
        outputStream.close()
        scaledBitmap.recycle()

        // NO_WRAP keeps line breaks out of the result, so it stays a single string.
        val base64String = Base64.encodeToString(imageBytes, Base64.NO_WRAP)
        DebugLog2.debug("HomeBTV5HybridViewModel") { "loadMoodSoundImageAsBase64() >>> loaded and resized image from $imagePath to 32x32, size: ${imageBytes.size}" }
        base64String
    } catch (e: Exception) {
        DebugLog2.errorWithThrowable("HomeBTV5HybridViewModel", e) { "loadMoodSoundImageAsBase64() >>> failed to load image: $imagePath" }
        null
    }
}
