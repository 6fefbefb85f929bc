/*
 * Builds a MusicListState for a local-music search on a background thread and reports it through a
 * LoadCallback. search wraps the request in a Flowable and builds the state in toMusicListState on
 * an RxJava io thread. It then passes either the state or the error, tagged with
 * PlayConstants.REMOTE_LOCAL_TAG, to the callback. toMusicListState picks an AlbumInfo list by
 * headerType and converts it with AlbumInfoConverter.
 */
package com.galsaza.action.unifiedsearch.source.localmusic

import android.annotation.SuppressLint
import com.galsaza.action.unifiedsearch.SearchSource
import app.convert.AlbumInfoConverter
import app.music2.PlayConstants
import app.search.MusicListState
import app.search.SearchRequest
import callback.LoadCallback
import com.galsaza.model.AlbumInfo
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

class LocalMusicSearchManager : SearchSource() {

    companion object {
        /**
         * Created once with the companion, so every getInstance call returns this same object.
         */
        private var instance = LocalMusicSearchManager()
        private val connection = ConcurrentHashMap<String, String>()

        fun getInstance(): LocalMusicSearchManager {
            return instance
        }
    }

    @SuppressLint("CheckResult")
    override fun search(searchItem: SearchRequest,callback: LoadCallback) {
        val type = PlayConstants.REMOTE_LOCAL_TAG
        // No observeOn follows, so the callback runs on the io thread. The returned Disposable is
        // not kept, which is why CheckResult is suppressed, and the search cannot be cancelled
        // from here.
        Flowable.just(searchItem)
                .map{ toMusicListState(searchItem) }
                .subscribeOn(Schedulers.io())
                .subscribe({callback.onResult(it)},{callback.onError(it,type) })
    }

    private fun toMusicListState(searchItem: SearchRequest):MusicListState{
        // header types: 2 album, 3 artist, 5 track
        val albumInfoList = when(searchItem.headerType){
            1->{
                null
            }
            2->{
                albumList(searchItem)
            }
            3->{
                artistList(searchItem)
            }
            5->{
                trackList(searchItem)
            }
            else->{
                 null
            }
        }
        // For header type 1 or any type not listed, albumInfoList is null here and reaches the
        // converter as null.
        val lpPlayMusicList = AlbumInfoConverter.toPlayMusicList(searchItem,albumInfoList)
        return MusicListState().apply {
            title = PlayConstants.REMOTE_LOCAL_TAG
            playlist = lpPlayMusicList
        }
    }

    private fun trackList(searchItem: SearchRequest):List<AlbumInfo> {
        return ArrayList()
    }

    private fun albumList(searchItem: SearchRequest):List<AlbumInfo> {
        return ArrayList()

    }

    private fun artistList(searchItem: SearchRequest):List<AlbumInfo> {
        return ArrayList()
    }
}
