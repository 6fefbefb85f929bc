/*
 * Maps music source keys and their aliases to display names, logo and icon resources and title
 * strings, and builds the header SearchItem shown above each source's results. resolveSource turns
 * service-side aliases such as "Prime" into the app's source keys, and findAliasFor goes the other
 * way for load-more requests. The maps are built once, when the object is first touched, so
 * localized and string-resource values are read at that moment and not refreshed later.
 */
package com.galsaza.view.pagesmsccontent.search.utils

import androidx.collection.ArrayMap
import androidx.collection.arrayMapOf
import com.galsaza.view.pagesmsccontent.search.model.SearchItem
import core.AppContext
import app.res.DrawableIds
import app.res.ResourceIdsSecond
import app.res.ResourceIdsThird
import app.music2.PlayConstants
import app.util.DrawableTextUtils

object SourceMapper {

    /**
     * Keyed by app source key. "local_music" is the only localized name; the rest are fixed
     * strings.
     */
    val sourceNames = hashMapOf(
        "amazon_music" to "Amazon Music",
        "deezer" to "Deezer",
        "jalsaLin" to "jalsaLin",
        "local_music" to localize("mymusic_My_Music"),
        "torraria" to "Torraria",
        "veltabex" to "Veltabex",
        "Spotify" to "Spotify",
        "Tidal" to "Tidal",
        "TuneIn" to "TuneIn",
        "sound_machine" to "Sound Machine",
    )

    /**
     * Not every named source has a logo: "deezer" and "sound_machine" are absent, so their header
     * icon is null.
     */
    val sourceLogoIds: ArrayMap<String, Int> = arrayMapOf(
        "amazon_music" to ResourceIdsSecond.amazonLogo,
        "jalsaLin" to ResourceIdsSecond.iheartLogo,
        "local_music" to DrawableIds.localMusicLogo,
        "torraria" to ResourceIdsSecond.torrariaLogo,
        "veltabex" to ResourceIdsSecond.veltabexLogo,
        "Spotify" to ResourceIdsSecond.spotifyLogo,
        "Tidal" to ResourceIdsSecond.tidalLogo,
        "TuneIn" to ResourceIdsSecond.tuneinLogo,
    )

    /**
     * Keyed by alias rather than by source key. It holds the same logos as sourceLogoIds, plus one
     * for "ElmeTec".
     */
    val alternateLogoIds: ArrayMap<String, Int> = arrayMapOf(
        "Prime" to ResourceIdsSecond.amazonLogo,
        "jalsaLin" to ResourceIdsSecond.iheartLogo,
        "Rhapsody" to ResourceIdsSecond.torrariaLogo,
        "Veltabex" to ResourceIdsSecond.veltabexLogo,
        "ZentaliaSpotify" to ResourceIdsSecond.spotifyLogo,
        "Tidal" to ResourceIdsSecond.tidalLogo,
        "TuneIn" to ResourceIdsSecond.tuneinLogo,
        "newTuneIn" to ResourceIdsSecond.tuneinLogo,
        "ElmeTec" to ResourceIdsSecond.elmeTecLogo
    )

    /**
     * Strings are looked up from resources during object initialization, so AppContext must be
     * ready before SourceMapper is first used.
     */
    val titleResIds: ArrayMap<Int, String> = arrayMapOf(
        0 to AppContext.getString(ResourceIdsThird.title0),
        1 to AppContext.getString(ResourceIdsThird.title1),
        2 to AppContext.getString(ResourceIdsThird.title2),
        3 to AppContext.getString(ResourceIdsThird.title3),
        4 to AppContext.getString(ResourceIdsThird.title4),
        5 to AppContext.getString(ResourceIdsThird.title5),
        6 to AppContext.getString(ResourceIdsThird.title6),
        7 to AppContext.getString(ResourceIdsThird.title7),
        8 to AppContext.getString(ResourceIdsThird.title8)
    )

    /**
     * Types 0 and 1 share the same icon.
     */
    val iconResIds: ArrayMap<Int, Int> = arrayMapOf(
        0 to ResourceIdsSecond.icon0,
        1 to ResourceIdsSecond.icon0,
        2 to ResourceIdsSecond.icon2,
        3 to ResourceIdsSecond.icon3,
        4 to ResourceIdsSecond.icon4,
        5 to ResourceIdsSecond.icon5,
        6 to ResourceIdsSecond.icon6,
        7 to ResourceIdsSecond.icon7,
        8 to ResourceIdsSecond.icon8
    )

    /**
     * Several aliases can point to one source; "TuneIn" and "newTuneIn" both map to "TuneIn".
     */
    private val aliasToSource = hashMapOf(
        "Prime" to "amazon_music",
        "Deezer" to "deezer",
        "jalsaLin" to "jalsaLin",
        "Rhapsody" to "torraria",
        "Veltabex" to "veltabex",
        "ZentaliaSpotify" to "Spotify",
        "Tidal" to "Tidal",
        "TuneIn" to "TuneIn",
        "newTuneIn" to "TuneIn",
        "SoundMachine" to "sound_machine",
        "ElmeTec" to "calm_radio",
        PlayConstants.REMOTE_LOCAL_TAG to "local_music",
    )

    //找不到对应来源时返回空字符串
    fun resolveSource(sourceType: String?): String {
        // Unknown or null aliases give "", which later makes toSearchItems return an empty list.
        return aliasToSource[sourceType] ?: ""
    }

    //返回映射到该来源的第一个别名
    fun findAliasFor(source: String): String {
        // Scans every entry. For "TuneIn", which has two aliases, the one returned follows the
        // HashMap's iteration order. first() throws NoSuchElementException when no alias maps to
        // the given source.
        return aliasToSource.filter {
            it.value == source
        }.keys.first()
    }

    fun localize(key: String): String {
        // Falls back to the key itself when no display string is found.
        return DrawableTextUtils.getDisplayString(key) ?: key
    }

    fun createSearchItem(searchSource: String): SearchItem {
        // For a source absent from these maps, the title and icon are null while headerPinyin
        // falls back to "".
        val name = sourceNames[searchSource]
        return SearchItem(
            source = searchSource,
            headerTitle = name,
            headerPinyin = name ?: "",
            headerIcon = sourceLogoIds[searchSource]
        )
    }

}
