/*
 * Pages through library favorites for one header type (1 playlists, 2 albums, 3 artists, 5 tracks)
 * through BelreNoManager. loadFavorites sets baseUrl for the type and asks for the first page, and
 * both result callbacks pass the returned header to updateNextPage, which stores the next-page URL
 * that loadMore fetches and isAvailable reports on. All of this state lives in one shared
 * companion instance, so loadFavorites must run before loadMore, and a load for another type
 * replaces baseUrl for every caller.
 */
package music.library

import android.text.TextUtils
import amazon.music.BelreNoManager
import callback.FavoriteResultCallback
import listener.MusicListCallback
import ellator.AmazonUrls
import com.zentalia.linkplayamazonmusicsdk.model.BelreNoFavoriteResult
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayHeader
import com.zentalia.lpmdpkit.bean.LPPlayHeader
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.galsaza.action.lpmusiclibrary.FavoriteSource
import playlist.PlaylistCallback

class MusicLibraryPager : FavoriteSource() {
    private var nextPageUrl: String = ""
    private var baseUrl: String = ""

    override fun loadFavorites(headerType: Int, callback: PlaylistCallback) {
        // Any other type fails at once and leaves baseUrl and nextPageUrl as they were.
        if (headerType !in arrayOf(3, 1, 2, 5)) {
            callback.onError(Exception("error type"))
            return
        }
        // For example, type 2 gives AmazonUrls.baseUrl + "library/albums/"; the else branch cannot
        // be reached after the check above.
        baseUrl = AmazonUrls.baseUrl + when (headerType) {
            1 -> "library/playlists/"
            2 -> "library/albums/"
            3 -> "library/artists/"
            5 -> "library/tracks/"
            else -> ""
        }

        // nextPageUrl is not cleared here, so isAvailable still reflects the previous listing
        // until this request's callback runs.
        BelreNoManager.getInstance().loadFavoriteResults(ResultByTypeCallback(headerType, this, callback), headerType)
    }

    override fun loadMore(callback: PlaylistCallback) {
        // An empty nextPageUrl is still sent, so callers should check isAvailable first.
        BelreNoManager.getInstance().getBrowseData(
            nextPageUrl,
            "",
            PlaylistLoadCallback(callback, this)
        )
    }

    override fun isAvailable(): Boolean {
        return TextUtils.isEmpty(nextPageUrl).not()
    }

    fun updateNextPage(header: LPPlayHeader?) {
        // A non-Amazon header, a null header or an empty nextPage clears the URL, which ends
        // paging.
        nextPageUrl = if (header is AmazonPlayHeader && !TextUtils.isEmpty(header.nextPage)) {
            baseUrl + header.nextPage
        } else {
            ""
        }
    }

    companion object {
        private val instance = MusicLibraryPager()

        fun getInstance(): MusicLibraryPager {
            return instance
        }
    }

    private class ResultByTypeCallback(
        private val headerType: Int,
        private val pager: MusicLibraryPager,
        private val callback: PlaylistCallback
    ) : FavoriteResultCallback {

        override fun onSuccess(result: BelreNoFavoriteResult?) {
            val playList = result?.getResultByType(headerType)
            if (playList != null) {
                pager.updateNextPage(playList.header)
                callback.onSuccess(playList)
            } else {
                // Reached when the result is null or holds no list for this type.
                notifyError(Exception("error result"))
            }
        }

        fun notifyError(e: Exception){
            callback.onError(e)
        }
    }

    private class PlaylistLoadCallback(
        private val callback: PlaylistCallback,
        private val pager: MusicLibraryPager
    ) : MusicListCallback {
        override fun onError(e: Exception) {
            callback.onError(e)
        }

        override fun onSuccess(playList: LPPlayMusicList?) {
            // A null list clears nextPageUrl and is still forwarded to the caller as a success.
            pager.updateNextPage(playList?.header)
            callback.onSuccess(playList)
        }

        override fun onErrorMessage(msg: String?) {
            callback.onError(Exception(msg))
        }

        override fun onErrorCode(error: Int) {
            // The numeric code is dropped, so the caller gets an exception with no message.
            callback.onError(Exception())
        }
    }
}
