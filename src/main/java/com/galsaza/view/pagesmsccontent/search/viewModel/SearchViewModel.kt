/*
 * Holds the search screen's state and starts a search across several sources. keyword and
 * sourceType are stored in SearchParams, then the Amazon, TuneIn, Tidal and unified searches all
 * push results into one emitter. Results are batched and then delivered on the main thread. Each
 * play-queue edit goes through PlayQueueHelper and then republishes the playable contents to
 * contentList.
 */
package com.galsaza.view.pagesmsccontent.search.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.zentalia.lpmsdbkit.bean.ContentBean
import com.galsaza.action.unifiedsearch.source.jalsalin.JalsaLinSearchManager
import com.galsaza.view.pagesmsccontent.search.model.SearchItem
import com.galsaza.view.pagesmsccontent.search.utils.AmazonSearchManager
import com.galsaza.view.pagesmsccontent.search.utils.PlayQueueHelper
import com.galsaza.view.pagesmsccontent.search.utils.SearchParams
import com.galsaza.view.pagesmsccontent.search.utils.SearchTidal
import com.galsaza.view.pagesmsccontent.search.utils.SourceMapper
import com.galsaza.view.pagesmsccontent.search.utils.TuneInSearch
import com.galsaza.view.pagesmsccontent.search.utils.UnifiedSearchRepository

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

class SearchViewModel : ViewModel() {

    /**
     * Set to PlayQueueHelper's playable contents after every queue change made here.
     */
    val contentList = MutableLiveData<List<ContentBean>>()

    var keyword: String = ""

    //来源类型
    var sourceType = 3

    var query: String = ""

    //这些来源的搜索结果按2条一组缓冲
    private val rareList by lazy {
        arrayOf(4, 7, 8)
    }

    fun getSearchItems(): MutableList<SearchItem> {
        // toMutableList builds a new list, so callers can edit it freely.
        return SearchParams.fetchResults(query).toMutableList()
    }

    fun getContentBeans(): List<ContentBean> {
        return PlayQueueHelper.getPlayableContents()
    }

    fun isPlaylistSource(): Boolean {
        return sourceType == 5
    }

    /**
     * 源名称转换
     */
    fun resolveSourceName(source: String = query): String {
        // A source missing from the map resolves to an empty string.
        return SourceMapper.sourceNames[source] ?: ""
    }

    private fun emitSearchResults(emitter: FlowableEmitter<List<SearchItem>>) {
        // Runs before any search starts. The emitter is not completed here.
        SearchParams.updateSearch(keyword, sourceType)
        AmazonSearchManager.search(emitter)
        TuneInSearch.searchTuneIn(emitter)
        SearchTidal.searchTidal(emitter)
        UnifiedSearchRepository.startUnifiedSearch(emitter)
    }

    fun startSearch(): Flowable<List<SearchItem>> {

        // For sources 4, 7 and 8, a batch closes at 2 lists or after 1800 ms; other sources close
        // at 1 list. For example, if 3 lists arrive quickly from source 4, two go out together and
        // the third waits for the next timer tick.
        val flowable = if (rareList.contains(sourceType)) Flowable.create<List<SearchItem>>({ emitter ->
            emitSearchResults(emitter)
        }, BackpressureStrategy.BUFFER).buffer(1800, TimeUnit.MILLISECONDS, 2)
        else Flowable.create<List<SearchItem>>({ emitter ->
            emitSearchResults(emitter)
        }, BackpressureStrategy.BUFFER).buffer(1800, TimeUnit.MILLISECONDS, 1)

        // flatMap unpacks each batch, so empty timed batches emit nothing. The searches run on the
        // io scheduler.
        return flowable.flatMap { Flowable.fromIterable(it) }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

    fun addItem(playMusicList: LPPlayMusicList) {
        PlayQueueHelper.addToQueue(playMusicList)
        contentList.value = getContentBeans()
    }

    fun removeItem(playMusicList: LPPlayMusicList) {
        PlayQueueHelper.addNext(playMusicList)
        contentList.value = getContentBeans()
    }

    fun updateUserInfo() {
        // viewModelScope cancels the update when this ViewModel is cleared.
        viewModelScope.launch {
            JalsaLinSearchManager.instance.updateUserInfo()
        }
    }

    fun clearItems() {
        PlayQueueHelper.clearQueue()
        contentList.value = getContentBeans()
    }

}
