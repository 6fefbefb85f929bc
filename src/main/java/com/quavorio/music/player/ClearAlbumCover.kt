/*
 * Clears the fragment's cover bitmap, but only while the album it was created for is still
 * current.
 */
package com.quavorio.music.player

import com.quavorio.music.MusicSourceUtils

class ClearAlbumCover(
    private val fragment: FullPlayerFragment,
    private val albumCacheKey: String
) {
    fun run() {
        // 仅当当前album未切换时才清除封面
        if (MusicSourceUtils.appendSubKey(
                fragment.albumUrl.value, fragment.playerViewModel?.serviceSource?.value, fragment.playerViewModel?.imageUrl?.value
            ) != albumCacheKey
        ) return
        fragment.coverBitmap.value = null
    }
}
