package com.quavorio.webview.models.luxury

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.Utils
import com.quavorio.log.DebugLog2
import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * 从 assets 中读取图片文件并编码为 Base64 字符串
 *
 * Load an image file from assets and encode to Base64 string.
 * The image is resized to 32x32 pixels.
 * 将图片从 assets 中读取并编码为 Base64 字符串
 * 图片被缩放为 32x32 像素
 *
 * @param imagePath 图片在 assets 中的路径
 *                  Image path in assets
 * @return Base64 编码的图片数据（PNG 格式），失败返回 null
 *         Base64 encoded image data (PNG format), null on failure
 */
suspend fun loadMoodSoundImageAsBase64(imagePath: String): String? {
    // Any exception, for example a missing asset file, makes the result null.
    return try {
        val assetManager = Utils.getApp().assets
        val inputStream: InputStream = assetManager.open(imagePath)
        val originalBitmap = BitmapFactory.decodeStream(inputStream)
        inputStream.close()

        // decodeStream returns null for data it cannot decode.
        if (originalBitmap == null) {
            DebugLog2.error("LuxuryV5HybridViewModel") {
                "loadMoodSoundImageAsBase64() >>> failed to decode bitmap from $imagePath"
            }
            return null
        }

        // 缩放图片到 32x32
        // Scale image to 32x32
        val scaledBitmap =
            Bitmap.createScaledBitmap(originalBitmap, 32, 32, true)
        // createScaledBitmap can return the source itself, so recycling it then would break
        // scaledBitmap.
        if (scaledBitmap != originalBitmap) {
            originalBitmap.recycle()
        }

        // 转换为 PNG 格式
        // Convert to PNG format
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect.
        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        val imageBytes = outputStream.toByteArray()
        outputStream.close()
        scaledBitmap.recycle()

        // 转换为 Base64 字符串
        // Convert to Base64 string
        val base64String =
            android.util.Base64.encodeToString(imageBytes, android.util.Base64.NO_WRAP)
        DebugLog2.debug("LuxuryV5HybridViewModel") {
            "loadMoodSoundImageAsBase64() >>> loaded and resized image from $imagePath to 32x32, size: ${imageBytes.size}"
        }

        base64String
    } catch (e: Exception) {
        DebugLog2.errorWithThrowable("LuxuryV5HybridViewModel", e) {
            "loadMoodSoundImageAsBase64() >>> failed to load image: $imagePath"
        }
        null
    }
}
