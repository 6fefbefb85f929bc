/*
 * Opens an asset image, scales it to a 32x32 thumbnail, and returns it as PNG bytes in one Base64
 * string. Any decode or I/O failure is logged and gives null instead of throwing.
 */
package com.quavorio.webview.models.cam

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.blankj.utilcode.util.Utils
import com.quavorio.log.DebugLog2
import java.io.ByteArrayOutputStream

/**
 * Loads an image from the app assets, scales it to 32x32 and returns it as
 * a PNG encoded in Base64, or null if it can't be loaded.
 */
fun CamV5HybridViewModel.loadMoodSoundImageAsBase64(imagePath: String): String? {
    return try {
        val context = Utils.getApp().assets
        val inputStream = context.open(imagePath)
        val originalBitmap = BitmapFactory.decodeStream(inputStream)
        inputStream.close()
        
        // decodeStream gives null for data it can't decode as an image; this return leaves the
        // function directly from inside the try.
        if (originalBitmap == null) {
            DebugLog2.error("CamV5HybridViewModel") { "loadMoodSoundImageAsBase64() >>> failed to decode bitmap from $imagePath" }
            return null
        }
        
        val resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, 32, 32, true)
        
        // createScaledBitmap can hand back the same instance when the source is already 32x32, so
        // the original is recycled only when it differs.
        if (resizedBitmap != originalBitmap) {
            originalBitmap.recycle()
        }
        
        val byteArrayOutputStream = ByteArrayOutputStream()
        resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        byteArrayOutputStream.close()
        resizedBitmap.recycle()
        
        // NO_WRAP keeps the Base64 output free of line breaks.
        val base64String = Base64.encodeToString(byteArray, Base64.NO_WRAP)
        DebugLog2.debug("CamV5HybridViewModel") { "loadMoodSoundImageAsBase64() >>> loaded and resized image from $imagePath to 32x32, size: ${byteArray.size}" }
        base64String
    } catch (e: Exception) {
        DebugLog2.errorWithThrowable("CamV5HybridViewModel", e) { "loadMoodSoundImageAsBase64() >>> failed to load image: $imagePath" }
        null
    }
}
