/*
 * Publishes an asynchronously loaded cover bitmap and caches it under its album key, unless the
 * album changed while it was loading.
 */
package com.quavorio.music.player

import android.graphics.Bitmap
import com.quavorio.log.DebugLog2
import com.quavorio.music.MusicSourceUtils

class ShowLoadedAlbumCover(
    private val fragment: FullPlayerFragment,
    private val albumCacheKey: String,
    private val bitmap: Bitmap?
) {

    fun run() {
        // 确保异步完成时当前album未切换
        if (MusicSourceUtils.appendSubKey(
                fragment.albumUrl.value, fragment.playerViewModel?.serviceSource?.value, fragment.playerViewModel?.imageUrl?.value
            ) != albumCacheKey
        ) {
            DebugLog2.debug("FullPlayerFragment") { "onSuccess album key not match" }
            return
        }

        // A null bitmap is not cached but still clears the shown cover.
        if (bitmap != null) {
            fragment.albumCache.put(albumCacheKey, bitmap)
        }
        fragment.coverBitmap.value = bitmap
    }
}
