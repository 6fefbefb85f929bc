/*
 * Collects favorite items into one play list once a given number of calls has come in, then
 * reports that list.
 */
package com.galsaza.action.lpmusiclibrary.source.jalsalin.bean

import com.zentalia.lpmdpkit.bean.LPPlayHeader
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import playlist.PlaylistCallback
import app.parser.JalsaLinApi
import app.iheart.items.FavoriteItem

class HandlerResultBean {
    /**
     * Number of calls seen so far; it is never reset, so every call at or past count also reports.
     */
    private var mCount: Int = 0

    @Synchronized
    fun handler(
        list: List<FavoriteItem>?,
        count: Int,
        callback: PlaylistCallback
    ) {

        // Only report once the expected number of calls has arrived
        if (++mCount >= count) {
            val myItem = LPPlayMusicList()
            myItem.account = JalsaLinApi.getLpAccount()
            val myHeader = LPPlayHeader()
            myHeader.headTitle = "jalsaLin My Stations"
            myHeader.mediaSource = "jalsaLin"
            myHeader.mediaType = "SONGLIST-NETWORK"
            myHeader.headType = 4
            myItem.header = myHeader

            val newList = mutableListOf<LPPlayItem>()
            // A null list yields an empty list rather than skipping the report; only the list
            // passed to the reporting call is converted.
            list?.forEach {
                newList.add(it.toPlayItem())
            }
            myItem.list = newList
            callback.onSuccess(myItem)
        }
    }
}
