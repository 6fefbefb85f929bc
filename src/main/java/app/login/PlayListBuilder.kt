/*
 * Every public builder ends in singleList or nameList. These fill an LPPlayHeader from one item,
 * or from a name only, and wrap at most one item in an LPPlayMusicList. Each list gets the account
 * that AccountManager returns for the same source string as the head's mediaSource. The object
 * keeps no state of its own; isCurrentlyPlaying compares against the source, track id and name
 * held in AppContext. For the reverse path, parseContentBean wraps a stored bean's source and JSON
 * text, and StoredMusicList decodes it with head and item classes chosen by that source.
 */
package app.login

import android.text.TextUtils
import app.account.AccountManager
import app.iheart.items.CustomRadioItem
import app.iheart.items.EpisodeItem
import app.iheart.items.FavoriteItem
import app.iheart.items.ForYouItem
import app.iheart.items.IHeartStation
import app.iheart.items.LiveRadioItem
import app.iheart.items.RecentItem
import app.iheart.items.SearchArtistItem
import app.iheart.items.SearchPodcastItem
import app.iheart.items.SearchSongItem
import app.iheart.items.SearchStationItem
import app.locale2.JsonUtils
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem
import com.galsaza.action.lpmsdblib.bean.torraria.TorrariaPlayItem
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem
import com.galsaza.model.veltabex.VeltabexBaseItem
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayHeader
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayItem
import com.zentalia.linkplaytuneinsdk.bean.TuneInHeader
import com.zentalia.linkplaytuneinsdk.bean.TuneInPlayItem
import com.zentalia.lpmdpkit.bean.LPAccount
import com.zentalia.lpmdpkit.bean.LPPlayHeader
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.zentalia.lpmscalmradio.bean.ElmeTecHeader
import com.zentalia.lpmscalmradio.bean.ElmeTecPlayItem
import com.zentalia.lpmsdbkit.bean.ContentBean
import com.zentalia.lpmstidal.bean.TidalHeader
import com.zentalia.lpmstidal.bean.TidalPlayItem
import core.AppContext
import org.json.JSONObject

/**
 * Builds the play lists that the pages keep (recently played, favorites) and hand to the
 * speaker: one item of a service under a head named after it, with the service's account. It also
 * reads a kept list back and tells whether a kept entry is what the speaker plays now.
 */
object PlayListBuilder {

    /**
     * Takes the same source string that the builders put into the head's mediaSource, and passes a
     * null source straight to AccountManager.
     */
    fun getAccountForSource(source: String?): LPAccount = AccountManager.getAccount(source)

    /**
     * The head's title, id and image come from the item's track fields. With a null item the head
     * keeps only searchUrl, source and mediaType, headType falls back to 0, and the list is empty
     * rather than holding a null entry.
     */
    private fun singleList(item: LPPlayItem?, searchUrl: String?, source: String, mediaType: String): LPPlayMusicList {
        val header = LPPlayHeader()
        header.headTitle = item?.trackName
        header.headId = item?.trackId
        header.imageUrl = item?.trackImage
        header.headType = item?.itemType ?: 0
        header.searchUrl = searchUrl
        header.mediaSource = source
        header.mediaType = mediaType
        val list = LPPlayMusicList()
        list.header = header
        list.setList(if (item != null) listOf(item) else emptyList<LPPlayItem>())
        list.account = getAccountForSource(source)
        return list
    }

    /**
     * Used when only a name is known: the head gets no id, image or search url, the list has no
     * items, and the media type is always SONGLIST-NETWORK.
     */
    private fun nameList(name: String?, source: String): LPPlayMusicList {
        val header = LPPlayHeader()
        header.headTitle = name
        header.mediaSource = source
        header.mediaType = "SONGLIST-NETWORK"
        val list = LPPlayMusicList()
        list.header = header
        list.setList(emptyList<LPPlayItem>())
        list.account = getAccountForSource(source)
        return list
    }

    fun buildRhapsodyList(item: LPPlayItem?, searchUrl: String?): LPPlayMusicList =
        singleList(item, searchUrl, "Rhapsody", "SONGLIST-NETWORK")

    fun buildVeltabexSingleList(item: LPPlayItem?): LPPlayMusicList =
        singleList(item, null, "Veltabex", "SONGLIST-NETWORK")

    /**
     * covert2PlayItem runs only on a non-null item; a null item still yields an empty Veltabex
     * list that keeps the given searchUrl.
     */
    fun buildVeltabexSearchList(item: VeltabexBaseItem?, searchUrl: String?): LPPlayMusicList =
        singleList(item?.covert2PlayItem(), searchUrl, "Veltabex", "SONGLIST-NETWORK")

    /**
     * buildItem is the same call as buildVeltabexSearchList and gives equal results.
     */
    fun buildItem(item: VeltabexBaseItem?, searchUrl: String?): LPPlayMusicList =
        buildVeltabexSearchList(item, searchUrl)

    fun buildVeltabexNameList(name: String?): LPPlayMusicList = nameList(name, "Veltabex")

    /**
     * build is the same call as buildVeltabexNameList, with the source fixed to Veltabex.
     */
    fun build(name: String?): LPPlayMusicList = nameList(name, "Veltabex")

    /**
     * Every jalsaLin list uses the item's own trackUrl as its searchUrl.
     */
    private fun jalsaLinList(item: LPPlayItem): LPPlayMusicList {
        // Only an LPiHeartPlayItem whose isRadio is true goes out as RADIO-NETWORK; any other item
        // goes out as SONGLIST-NETWORK.
        val radio = item is LPiHeartPlayItem && item.isRadio
        return singleList(item, item.trackUrl, "jalsaLin", if (radio) "RADIO-NETWORK" else "SONGLIST-NETWORK")
    }

    /**
     * Each overload converts its row with toPlayItem and then goes through jalsaLinList. The
     * compiler picks one by the argument's static type, while the Any? version below picks one at
     * run time.
     */
    fun buildJalsaLinList(item: ForYouItem): LPPlayMusicList = jalsaLinList(item.toPlayItem())
    fun buildJalsaLinList(item: SearchPodcastItem): LPPlayMusicList = jalsaLinList(item.toPlayItem())
    fun buildJalsaLinList(item: RecentItem): LPPlayMusicList = jalsaLinList(item.toPlayItem())
    fun buildJalsaLinList(item: SearchSongItem): LPPlayMusicList = jalsaLinList(item.toPlayItem())
    fun buildJalsaLinList(item: LiveRadioItem): LPPlayMusicList = jalsaLinList(item.toPlayItem())
    fun buildJalsaLinList(item: SearchStationItem): LPPlayMusicList = jalsaLinList(item.toPlayItem())
    fun buildJalsaLinList(item: CustomRadioItem): LPPlayMusicList = jalsaLinList(item.toPlayItem())
    fun buildJalsaLinList(item: FavoriteItem): LPPlayMusicList = jalsaLinList(item.toPlayItem())
    fun buildJalsaLinList(item: SearchArtistItem): LPPlayMusicList = jalsaLinList(item.toPlayItem())
    fun buildJalsaLinList(item: EpisodeItem): LPPlayMusicList = jalsaLinList(item.toPlayItem())
    fun buildJalsaLinList(item: IHeartStation): LPPlayMusicList = jalsaLinList(item.toPlayItem())

    /** A row of any of the kinds above, as its own kind's list; anything else gives an empty list. */
    fun buildJalsaLinList(item: Any?): LPPlayMusicList = when (item) {
        is ForYouItem -> buildJalsaLinList(item)
        is SearchPodcastItem -> buildJalsaLinList(item)
        is RecentItem -> buildJalsaLinList(item)
        is SearchSongItem -> buildJalsaLinList(item)
        is LiveRadioItem -> buildJalsaLinList(item)
        is SearchStationItem -> buildJalsaLinList(item)
        is CustomRadioItem -> buildJalsaLinList(item)
        is FavoriteItem -> buildJalsaLinList(item)
        is SearchArtistItem -> buildJalsaLinList(item)
        is EpisodeItem -> buildJalsaLinList(item)
        is IHeartStation -> buildJalsaLinList(item)
        else -> LPPlayMusicList()
    }

    /**
     * True when the entry is what the speaker plays now: the same service, and the same track id,
     * or the same name when there is no id (or for head type 6, which is matched by name).
     */
    fun isCurrentlyPlaying(source: String?, trackId: String?, trackName: String?, headerType: Int): Boolean {
        // A null source, or one that differs from AppContext.currentSource, is never current. The
        // comparison ignores case, so "veltabex" matches a current source of "Veltabex".
        if (source == null || !source.equals(AppContext.currentSource, ignoreCase = true)) {
            return false
        }
        // Head type 6, or a null or empty trackId, falls back to comparing names. TextUtils.equals
        // treats two nulls as equal, so a null name matches when AppContext.currentTrackName is
        // also null.
        return if (headerType == 6 || TextUtils.isEmpty(trackId)) {
            TextUtils.equals(trackName, AppContext.currentTrackName)
        } else {
            // Past that point only the id decides, so two entries that share a name but have
            // different ids are not both current.
            TextUtils.equals(trackId, AppContext.currentTrackId)
        }
    }

    /**
     * The step type of the kept list's first item, 0 without one.
     */
    fun getFirstStepType(item: ContentBean?): Int {
        // Any step can yield null: a missing bean, empty content, bad JSON, no list, or an empty
        // list. Each of these gives 0.
        return parseContentBean(item)?.toLPPLayMusicList()?.list?.firstOrNull()?.stepType ?: 0
    }

    fun parseContentBean(item: ContentBean?): StoredMusicList? {
        // Rejects a missing bean or empty content before any parsing. The text is kept as it is
        // and decoded only in toLPPLayMusicList, so bad JSON shows up there as null.
        if (item == null || TextUtils.isEmpty(item.content)) {
            return null
        }
        return StoredMusicList(item.source, item.content)
    }

    /**
     * A kept play list as text; it reads back into the service's own head and items.
     */
    class StoredMusicList(private val source: String?, private val content: String) {

        /**
         * Keys match exactly, case included, unlike the comparison in isCurrentlyPlaying. A null
         * or unknown source decodes items as the base LPPlayItem.
         */
        private fun itemClass(): Class<out LPPlayItem> = when (source) {
            "Tidal" -> TidalPlayItem::class.java
            "Prime" -> AmazonPlayItem::class.java
            "newTuneIn" -> TuneInPlayItem::class.java
            "ElmeTec" -> ElmeTecPlayItem::class.java
            "jalsaLin" -> LPiHeartPlayItem::class.java
            "Veltabex" -> VeltabexPlayItem::class.java
            "Rhapsody" -> TorrariaPlayItem::class.java
            else -> LPPlayItem::class.java
        }

        /**
         * Only four sources have their own head class. The jalsaLin, Veltabex and Rhapsody keys
         * read their heads as plain LPPlayHeader, although their items get their own classes.
         */
        private fun headerClass(): Class<out LPPlayHeader> = when (source) {
            "Tidal" -> TidalHeader::class.java
            "Prime" -> AmazonPlayHeader::class.java
            "newTuneIn" -> TuneInHeader::class.java
            "ElmeTec" -> ElmeTecHeader::class.java
            else -> LPPlayHeader::class.java
        }

        fun toLPPLayMusicList(): LPPlayMusicList? {
            return try {
                // Any exception from the JSON text or from JsonUtils turns the whole result into
                // null, never a partly filled list.
                val json = JSONObject(content)
                val list = LPPlayMusicList()
                // header and account are optional keys; when a key is absent, the matching
                // property is simply not assigned.
                json.optJSONObject("header")?.let { list.header = JsonUtils.fromJson(it.toString(), headerClass()) }
                json.optJSONObject("account")?.let { list.account = JsonUtils.fromJson(it.toString(), LPAccount::class.java) }
                // optInt gives 0 when index is missing or cannot be read as a number.
                list.index = json.optInt("index")
                val items = ArrayList<LPPlayItem>()
                json.optJSONArray("list")?.let { array ->
                    for (i in 0 until array.length()) {
                        // Entries that are not objects, or that JsonUtils returns as null, are
                        // skipped without failing the list, and the rest keep their stored order.
                        array.optJSONObject(i)?.let { o -> JsonUtils.fromJson(o.toString(), itemClass())?.let { items.add(it) } }
                    }
                }
                list.setList(items)
                list
            } catch (e: Exception) {
                null
            }
        }
    }
}
