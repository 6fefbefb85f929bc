/*
 * Supplies favourite stations as a FavoriteSource and starts playback of a single track.
 * loadFavorites accepts only header type 4 and fetches favourites for the current device. For each
 * favourite whose station type starts with LR and lacks a track or artist name, it fetches the
 * live station to fill in those fields. Every lookup reports to one shared HandlerResultBean,
 * passing the full list, the expected lookup count and the callback. playTrack copies a header,
 * marks it as type 4 and plays a one-item list through the player manager.
 */
package playlist2

import androidx.fragment.app.FragmentActivity
import app.iheart.items.FavoriteItem
import app.locale2.JsonUtils
import app.parser.JalsaLinApi
import com.zentalia.lpmdpkit.bean.LPAccount
import com.zentalia.lpmdpkit.bean.LPPlayHeader
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.galsaza.action.lpmusiclibrary.FavoriteSource
import com.galsaza.action.lpmusiclibrary.source.jalsalin.bean.HandlerResultBean
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.StringUtils
import core.AppContext
import playlist.PlaylistCallback

class PlaylistLauncher: FavoriteSource() {

    /**
     * Reports this source as unavailable, though loadFavorites still runs when called directly.
     */
    override fun isAvailable(): Boolean {
        return false
    }

    override fun loadFavorites(headerType: Int, callback: PlaylistCallback) {
        // Any other header type fails at once, before any network call.
        if (headerType != 4) {
            callback.onError(Exception("error type"))
            return
        }
        val device = ZentaliaApplication.instance.currentDevice
        // currentDevice may be null, in which case a null uuid is passed.
        JalsaLinApi.fetchFavoriteStations(device?.uuid, 999, 0, false, object :
            JalsaLinApi.ListListener<FavoriteItem> {
            override fun onFailure(error: Throwable) {
                callback.onError(Exception(error))
            }

            override fun onSuccess(items: List<FavoriteItem>?, isDatabase: Boolean) {
                val temp: MutableList<FavoriteItem> = ArrayList()
                items?.forEach {
                    val type = it.stationType
                    // A favourite needs a lookup when it is LR-prefixed and either field is empty;
                    // for example, one with a track name but an empty artist name is included.
                    if (type.startsWith("LR")
                        && (StringUtils.isEmpty(it.trackName) || StringUtils.isEmpty(it.artistName))
                    )
                        temp.add(it)
                }
                // One handler is shared by every lookup, so it receives one call per finished
                // lookup, each with the same total, temp.size.
                val handler = HandlerResultBean()
                temp.forEach {
                    JalsaLinApi.fetchLiveStation(
                        it.liveId,
                        false,
                        object :
                            JalsaLinApi.KeyedResultListener<Map<String, String?>?> {
                            override fun onSuccess(url: String, result: Map<String, String?>?, isDatabase: Boolean) {
                                // A missing map or key is stored as the literal text null rather
                                // than as a null value.
                                it.trackName = result?.get("name")?:"null"
                                it.artistName = result?.get("description")?:"null"
                                // The full items list is passed, not just temp, so updated entries
                                // travel together with the untouched ones.
                                handler.handler(items, temp.size, callback)
                            }

                            // Failed lookups also report to the handler, with the same placeholder
                            // text, so each started lookup produces a call.
                            override fun onFailure(error: Throwable?, url: String) {
                                it.trackName = "null"
                                it.artistName = "null"
                                handler.handler(items, temp.size, callback)
                            }
                        })
                }
                // This runs as soon as the lookups have been started, not after they finish. With
                // null or empty items no lookups start, and the listener's own onFailure reports
                // the error.
                if (items.isNullOrEmpty()) {
                    onFailure(Exception("error result"))
                } else if (temp.isEmpty()) {
                    // With nothing to look up, the handler is called once with an expected count
                    // of 1; for example, 5 favourites with none incomplete produce a single call.
                    handler.handler(items, 1, callback)
                }
            }
        })

    }

    fun playTrack(activity: FragmentActivity?, header: LPPlayHeader?, account: LPAccount?, track: LPPlayItem?){
        // The JSON round-trip makes a separate header, so setting its type and title leaves the
        // caller's header unchanged. If the conversion yields null, the list goes out with no
        // header.
        val copy = JsonUtils.fromJson(
            JsonUtils.toJson(header),
            LPPlayHeader::class.java
        )
        copy?.headType = 4
        copy?.headTitle = track?.trackName
        val list = LPPlayMusicList()
        list.list = listOf(track)
        list.header = copy
        list.account = account
        // When PlayerManager is null nothing plays; the track id tells the player which entry to
        // start.
        AppContext.PlayerManager?.play(activity, list, track?.trackId)
    }

    companion object {
        /**
         * A shared instance, though the public constructor still allows other instances to be
         * created.
         */
        val INSTANCE = PlaylistLauncher()
    }
}
