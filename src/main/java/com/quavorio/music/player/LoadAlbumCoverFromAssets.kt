/*
 * Loads an album cover from the app's assets, decodes it, then switches to the main dispatcher to
 * cache and publish it on the player fragment. A key rebuilt from the fragment's current album,
 * service source and image URL must equal the caller's key, so results for a track that has since
 * changed are dropped; on failure the cover is cleared under the same check.
 */
package com.quavorio.music.player

import android.graphics.BitmapFactory
import com.quavorio.log.DebugLog2
import com.quavorio.music.MusicSourceUtils
import app.thread.AppDispatchers
import java.io.InputStream
import kotlinx.coroutines.withContext

internal suspend fun loadAlbumCoverFromAssets(
    albumUrl: String,
    fragment: FullPlayerFragment,
    albumCacheKey: String
) {
    try {
        // Asset paths are relative to the assets root, so the scheme prefix is stripped; other
        // strings pass through unchanged.
        val assetPath = albumUrl.removePrefix("assets://")
        DebugLog2.debug("FullPlayerFragment") {
            "loadAlbumCover() >>> Opening asset: $assetPath"
        }

        // Null when the fragment has no context; use closes the stream after decoding, and
        // decodeStream yields null for undecodable data.
        val bitmap = fragment.context?.assets?.open(assetPath)?.use { inputStream: InputStream ->
            BitmapFactory.decodeStream(inputStream)
        }
        DebugLog2.debug("FullPlayerFragment") {
            "loadAlbumCover() >>> Bitmap decoded, size: ${bitmap?.width}x${bitmap?.height}"
        }

        withContext(AppDispatchers.mainDispatcher) {

            val curAlbumValue = fragment.albumUrl.value
            val curServiceSourceValue = fragment.playerViewModel?.serviceSource?.value
            val curImageUrlValue = fragment.playerViewModel?.imageUrl?.value
            val curCacheKey = MusicSourceUtils.appendSubKey(
                curAlbumValue,
                curServiceSourceValue,
                curImageUrlValue
            )

            // A mismatch means the player moved on during the load, so the bitmap is neither
            // cached nor shown.
            if (curCacheKey != albumCacheKey) {
                DebugLog2.debug("FullPlayerFragment") { "onSuccess album key not match for assets, expected: $albumCacheKey, actual: $curCacheKey" }
            } else {
                if (bitmap != null) {
                    fragment.albumCache.put(albumCacheKey, bitmap)
                }

                // A null bitmap is still published, clearing any previous cover.
                fragment.coverBitmap.setValue(bitmap)

                DebugLog2.debug("FullPlayerFragment") {
                    "loadAlbumCover() >>> Successfully loaded mood sound image from assets: $assetPath, bitmap set"
                }
            }
        }
    } catch (e: Exception) {
        DebugLog2.errorWithThrowable("FullPlayerFragment", e) {
            "loadAlbumCover() >>> Failed to load mood sound image from assets: $albumUrl"
        }
        withContext(AppDispatchers.mainDispatcher) {

            val curAlbumValue = fragment.albumUrl.value
            val curServiceSourceValue = fragment.playerViewModel?.serviceSource?.value
            val curImageUrlValue = fragment.playerViewModel?.imageUrl?.value
            val curCacheKey = MusicSourceUtils.appendSubKey(
                curAlbumValue,
                curServiceSourceValue,
                curImageUrlValue
            )

            // Clear the cover only if it still belongs to the same album
            if (curCacheKey == albumCacheKey) {
                fragment.coverBitmap.setValue(null)
            }
        }
    }
}
