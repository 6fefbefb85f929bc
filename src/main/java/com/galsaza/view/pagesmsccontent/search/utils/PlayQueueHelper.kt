/*
 * Thin wrappers over the MusicDirectoryCache singleton's search history. They add a list, remove a
 * list, clear the history, and read back the cached content beans filtered by the media bridge's
 * source check. Each call fetches the singleton afresh, and the helper holds no state of its own.
 */
package com.galsaza.view.pagesmsccontent.search.utils

import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.zentalia.lpmsdbkit.bean.ContentBean
import com.galsaza.app.ZentaliaApplication
import app.cache.MusicDirectoryCache

/**
 * MusicDirectoryCache を操作するヘルパー
 */
object PlayQueueHelper {

    /**
     * コンテンツを MusicDirectoryCache に追加
     */
    fun addToQueue(musicList: LPPlayMusicList?) {
        // The nullable list is passed through unchanged, so the cache decides what a null list
        // does.
        MusicDirectoryCache.getInstance().addMusicToSearchHistory(musicList)
    }

    /**
     * MusicDirectoryCache の内容をクリア
     */
    fun clearQueue() {
        MusicDirectoryCache.getInstance().clearSearchHistory()
    }

    /**
     * キャッシュ中の ContentBean のうち、isSourceSupported が false のものを返す
     */
    fun getPlayableContents(): List<ContentBean> {
        val items = MusicDirectoryCache.getInstance().searchHistory?.items
        val playableItems = mutableListOf<ContentBean>()
        
        // A null history or a null items list yields an empty result. The kept entries are exactly
        // those whose source the media bridge reports as not supported.
        items?.forEach { contentBean ->
            val source = contentBean.source
            // isSourceSupported が true のソースは除外する
            if (!ZentaliaApplication.instance.mediaBridge.isSourceSupported(source, null)) {
                playableItems.add(contentBean)
            }
        }
        
        return playableItems
    }

    /**
     * コンテンツを MusicDirectoryCache から削除
     */
    fun addNext(musicList: LPPlayMusicList?) {
        // Removes the given list from the cache's search history and adds nothing.
        MusicDirectoryCache.getInstance().removeFromSearchHistory(musicList)
    }
}
