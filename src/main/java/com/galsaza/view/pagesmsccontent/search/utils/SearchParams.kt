/*
 * Holds the shared search keyword and type in a companion object and turns cached per-source
 * results into SearchItem lists for display. Callers set the state with updateSearch. fetchResults
 * then reads the matching source cache using that keyword and type, and buildSearchItems wraps
 * each song. emitSearchResults sends a list to an RxJava emitter with a header row in front.
 * Because the keyword and type are process-wide companion fields, every subclass and caller reads
 * the same values, so they must be updated before a search reads them.
 */
package com.galsaza.view.pagesmsccontent.search.utils

import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.galsaza.action.unifiedsearch.source.jalsalin.JalsaLinSearchManager
import com.galsaza.action.unifiedsearch.source.veltabex.VeltabexSearchManager
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.galsaza.view.pagesmsccontent.search.model.SearchItem
import app.search2.TorrariaSearchManager
import io.reactivex.FlowableEmitter

open class SearchParams {
    var index: Int = 0

    companion object SearchController {
        /**
         * 当前的搜索关键字
         */
        var searchKey = ""

        /**
         * 当前的搜索类型
         */
        var searchType: Int = 3

        // 便捷方法：获取当前设备
        fun getCurrentDevice(): DeviceItem {
            return ZentaliaApplication.instance.currentDevice
        }

        // 便捷方法：emit搜索结果（来源标题 + 最多4项）
        fun emitSearchResults(
            source: String,
            list: List<SearchItem>,
            emitter: FlowableEmitter<List<SearchItem>>
        ) {
            // A cancelled emitter gets nothing, not even the empty list.
            if (emitter.isCancelled) return

            val finalList = mutableListOf<SearchItem>()
            // An empty input still emits an empty list, without a header, so subscribers see a
            // value for a source with no hits.
            if (list.isEmpty()) {
                emitter.onNext(finalList)
            } else {
                // Example: 10 items from "Tidal" become 5 entries, the Tidal header followed by
                // the first 4 items.
                val searchHeader = SourceMapper.createSearchItem(source)
                finalList.add(searchHeader)
                finalList.addAll(list.take(4))
                emitter.onNext(finalList)
            }
        }

        // 便捷方法：从缓存提取搜索结果
        fun fetchResults(source: String): List<SearchItem> {
            var result: LPPlayMusicList? = null

            // Any source not listed here leaves result null, which builds an empty list.
            when (source) {
                "TuneIn" -> {
                    // Reads the TuneIn cache of the user id currently held by TuneInSearch, so
                    // this gives null until that user and keyword have a cached entry.
                    result =
                        TuneInSearch.getCachedResult(SearchParams.searchKey)?.getResultWithType(
                            SearchParams.searchType
                        )
                }

                "amazon_music" -> {
                    result =
                        AmazonSearchManager.getCachedResult(SearchParams.searchKey)
                            ?.getResultWithType(SearchParams.searchType)
                }

                "jalsaLin" -> {
                    JalsaLinSearchManager
                        .instance
                        .getCachedResult(SearchParams.searchKey)
                        ?.let { result = it.getResultWithType(SearchParams.searchType) }
                }

                "Tidal" -> {
                    SearchTidal.getCachedResult(SearchParams.searchKey)
                        ?.let { result = it.getResultWithType(SearchParams.searchType) }
                }

                "veltabex" -> {
                    VeltabexSearchManager.getInstance().getCachedResult(SearchParams.searchKey)?.let {
                        result = it.getResultWithType(SearchParams.searchType)
                    }
                }

                "torraria" -> {
                    TorrariaSearchManager.instance.getResult(SearchParams.searchKey)?.let {
                        result = it.getResultWithType(SearchParams.searchType)
                    }
                }
            }
            return buildSearchItems(source, SearchParams.searchType, result)
        }

        /**
         * Builds one SearchItem per song, each also carrying the whole list and the open type. A
         * null result or a null song list gives an empty list.
         */
        fun buildSearchItems(
            source: String,
            openType: Int,
            result: LPPlayMusicList?
        ): List<SearchItem> {
            val tempList = mutableListOf<SearchItem>()
            result?.list?.let { songs ->
                for (item in songs) {
                    tempList.add(
                        SearchItem(
                            source,
                            openType,
                            result,
                            item
                        )
                    )
                }
            }
            return tempList
        }

        // 便捷方法：更新搜索关键词和类型
        fun updateSearch(searchKey: String, searchType: Int) {
            // Qualified with the class name because the parameters shadow the companion fields.
            SearchParams.searchKey = searchKey
            SearchParams.searchType = searchType
        }
    }
}
