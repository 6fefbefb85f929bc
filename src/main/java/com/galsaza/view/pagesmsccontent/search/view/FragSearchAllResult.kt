/*
 * Shows the full result list for one search category and, for five query values, pages in more
 * results as the user scrolls. initView fills a SearchResultAdapter from the shared view model's
 * stored items and then sets up load-more. Each load-more request passes loadedCount as the
 * offset, and loadSearchResults appends the returned page and advances that count. Clicks either
 * play the item or go to the base class's click handling, and refreshData redraws the adapter when
 * the base class sees playback changes.
 */
package com.galsaza.view.pagesmsccontent.search.view

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.rxjava.rxlife.life
import com.galsaza.view.custom_view.CustomLoadMoreView
import com.galsaza.view.pagesmsccontent.search.adapter.SearchResultAdapter
import com.galsaza.view.pagesmsccontent.search.model.SearchItem
import com.galsaza.view.pagesmsccontent.search.utils.SearchSpotify
import com.galsaza.view.pagesmsccontent.search.utils.SearchTidal
import com.galsaza.view.pagesmsccontent.search.utils.UnifiedSearchRepository
import io.reactivex.Flowable

class FragSearchAllResult : SearchBaseFragment(R.layout.frag_search_all_result) {

    /**
     * Created in initView, which the base class calls before bindListeners, so the listeners there
     * can use it.
     */
    lateinit var adapter: SearchResultAdapter
    /**
     * Assigned only when setupLoadMore gets past its query check.
     */
    lateinit var loadMore: BaseLoadMoreModule
    private val sourceNames = arrayOf("Tidal", "Spotify", "deezer", "veltabex", "jalsaLin")
    /**
     * Offset for the next page. It starts at the initial list size and grows by each page's size,
     * so 20 initial items plus a 20-item page give 40.
     */
    var loadedCount = 0
    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var backView: ImageView? = null

    override fun initView() {
        titleView = rootView?.findViewById(R.id.title)
        recyclerView = rootView?.findViewById(R.id.rv_list)
        backView = rootView?.findViewById(R.id.back)

        titleView?.text = viewModel.resolveSourceName()

        val searchResult = viewModel.getSearchItems()
        adapter = SearchResultAdapter(ArrayList())
        adapter.setList(searchResult)

        recyclerView?.adapter = adapter
        // With no item animator, full refreshes and appended pages redraw without change
        // animations.
        recyclerView?.itemAnimator = null

        setupLoadMore()
    }

    override fun bindListeners() {
        backView?.setOnClickListener { navigateBack() }
        adapter.setOnItemChildClickListener { _, _, i: Int -> playSearchItem(adapter.getItem(i), i) }
        adapter.setOnItemClickListener { _, _, i: Int ->
            val searchItem = adapter.getItem(i)
            // See-more rows skip the play-list step but still reach onSearchItemClicked.
            if (!searchItem.isSeeMore()) {
                searchItem.playIndex = i
                viewModel.addItem(searchItem.covert2LPPlayMusicList())
            }
            onSearchItemClicked(searchItem, i)
        }
    }

    override fun refreshData() {
        refreshAdapter(adapter)
    }

    // Paging is only available for the sources listed in sourceNames
    private fun setupLoadMore() {
        val query = viewModel.query
        if (!sourceNames.contains(query)) {
            return
        }

        loadedCount = adapter.data.size
        loadMore = adapter.loadMoreModule
        loadMore.loadMoreView = CustomLoadMoreView()
        loadMore.setOnLoadMoreListener {
            // Tidal and Spotify use their own paged search, and the other three sources use the
            // unified repository with the query as the source.
            if (query == "Tidal"){
                loadSearchResults(SearchTidal.search(loadedCount))
            } else if (query == "Spotify"){
                loadSearchResults(SearchSpotify.search(loadedCount))
            } else {
                loadSearchResults(UnifiedSearchRepository.loadMoreFlowable(query, loadedCount))
            }
        }
    }

    fun loadSearchResults(flowable: Flowable<List<SearchItem>>) {
        // An error marks the load as failed, and completion ends paging because no further pages
        // follow.
        val loadMoreFlowable = flowable
            .doOnError { loadMore.loadMoreFail() }
            .doOnComplete { loadMore.loadMoreEnd(true) }

        // life(this) ties the subscription to this fragment's lifecycle. The empty error handler
        // keeps errors away from RxJava's global handler, since doOnError has already reported
        // them.
        loadMoreFlowable.life(this).subscribe({ list ->
            loadedCount += list.size
            adapter.addData(list)
            loadMore.loadMoreComplete()
        }, { })

    }

}
