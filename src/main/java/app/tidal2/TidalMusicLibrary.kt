/*
 * Loads favorite lists of one type in pages of 50 through TidalManager.fetchMyMusic and passes
 * each page's result to a PlaylistCallback. loadFavorites checks the type, remembers it and
 * fetches from offset 0; loadMore fetches the next page with the remembered type and offset. Each
 * successful response stores the header's next-page offset, which loadMore and isAvailable then
 * read. All callers share this state through the single companion instance.
 */
package app.tidal2

import com.zentalia.lpmstidal.TidalManager
import com.zentalia.lpmstidal.bean.TidalFavoriteResult
import com.zentalia.lpmstidal.bean.TidalHeader
import com.galsaza.action.lpmusiclibrary.FavoriteSource
import com.galsaza.app.ZentaliaApplication
import playlist.PlaylistCallback
import listener.TidalResultCallback

class TidalMusicLibrary : FavoriteSource() {
    /**
     * Stays 0 until a response with a TidalHeader sets it, so isAvailable is false before the
     * first page.
     */
    private var nextPageOffset = 0
    /**
     * Used by loadMore when loadFavorites has not yet been called.
     */
    private var headerType = 5

    fun setNextPageOffset(nextPageOffset: Int) {
        this.nextPageOffset = nextPageOffset
    }

    fun getHeaderType(): Int {
        return headerType
    }

    override fun loadFavorites(headerType: Int, callback: PlaylistCallback) {
        val supportedTypes = arrayOf(
            3,
            1,
            2,
            5
        )
        // An unsupported type, such as 4, only reports an error; headerType and the offset keep
        // their old values.
        if (!supportedTypes.contains(headerType)) {
            callback.onError(Exception("error type"))
        } else {
            this.headerType = headerType
            TidalManager.getInstance().fetchMyMusic(
                0,
                50,
                ZentaliaApplication.instance.appContext,
                HeaderListCallback(headerType, callback, this),
                headerType
            )
        }
    }

    override fun loadMore(callback: PlaylistCallback) {
        val requestedType = this.headerType
        // The offset is read now, so each call asks for the page the last stored header pointed
        // to.
        TidalManager.getInstance().fetchMyMusic(
            nextPageOffset,
            50,
            ZentaliaApplication.instance.appContext,
            object : TidalResultCallback {
                public override fun onSuccess(tidalFavoriteResult: TidalFavoriteResult?) {
                    if (tidalFavoriteResult != null) {
                        // The type captured when the request was made is used, so a loadFavorites
                        // call with another type in between does not change which result is taken.
                        val result =
                            tidalFavoriteResult.getResultByType(requestedType)
                        if (result != null) {
                            val resultHeader = result.header
                            if (resultHeader != null) {
                                val headr = resultHeader
                                if (headr is TidalHeader) {
                                    // A missing or non-TidalHeader header leaves the offset as it
                                    // was, so the next loadMore requests the same offset again.
                                    this@TidalMusicLibrary.setNextPageOffset((headr as TidalHeader).nextPageOffset)
                                }
                            }

                            callback.onSuccess(result)
                            return
                        }
                    }

                    // A null response, or one with no result for the type, ends in the error
                    // callback.
                    this.onError(Exception("error result"))
                }

                public fun onError(e: Exception) {
                    callback.onError(e)
                }
            },
            this.headerType
        )
    }

    public override fun isAvailable(): Boolean {
        // False at the start and whenever the last stored header gave an offset of 0.
        return this.nextPageOffset != 0
    }

    /**
     * Handles the first-page response with the type loadFavorites was given, the same way as
     * loadMore's callback.
     */
    class HeaderListCallback(
        private val headerType: Int,
        private val callback: PlaylistCallback,
        private val library: TidalMusicLibrary
    ) : TidalResultCallback {
        public override fun onSuccess(tidalFavoriteResult: TidalFavoriteResult?) {
            if (tidalFavoriteResult != null) {
                val result = tidalFavoriteResult.getResultByType(headerType)
                if (result != null) {
                    val resultHeader = result.header
                    if (resultHeader != null) {
                        val headr = resultHeader
                        if (headr is TidalHeader) {
                            library.setNextPageOffset((headr as TidalHeader).nextPageOffset)
                        }
                    }

                    callback.onSuccess(result)
                    return
                }
            }

            this.onError(Exception("error result"))
        }

        public fun onError(e: Exception) {
            callback.onError(e)
        }
    }

    companion object {
        val instance: TidalMusicLibrary = TidalMusicLibrary()
    }
}
