package playlist

import com.zentalia.lpmdpkit.bean.LPPlayMusicList

/**
 * Outcome of a playlist request: success carries the loaded list (null when there was none),
 * failure the exception.
 */
interface PlaylistCallback {
    fun onSuccess(result: LPPlayMusicList?)
    fun onError(e: Exception)
}
