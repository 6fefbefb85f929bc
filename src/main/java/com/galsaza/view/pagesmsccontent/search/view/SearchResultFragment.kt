/*
 * Runs a keyword search and shows the results grouped under header rows, keeping the groups
 * ordered by their uppercase header pinyin as each batch arrives. startSearch resets the list and
 * subscribes to the view model's result stream. Each emission that arrives while the fragment is
 * visible is inserted in order, and timers on the shared handler then stop the spinner and
 * re-enable the empty view. Tapping a result records it and plays it with an index taken from its
 * section, while a child tap on a header changes the view model's query. initView must run before
 * the other methods because they use the lateinit adapter.
 */
package com.galsaza.view.pagesmsccontent.search.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.res.ResourceIds
import app.res.ResourceIdsMain
import app.util.DrawableTextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galsaza.view.pagesmsccontent.search.adapter.SearchResultAdapter
import com.galsaza.view.pagesmsccontent.search.model.SearchItem
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

class SearchResultFragment: SearchBaseFragment(ResourceIdsMain.fragmentSearchResult) {

    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    lateinit var resultAdapter: SearchResultAdapter
    /**
     * Holds the current search subscription. startSearch clears it before subscribing again, so
     * batches from an older search are disposed.
     */
    private val disposables = CompositeDisposable()

    override fun bindListeners() {
    }

    override fun refreshData() {
        refreshAdapter(resultAdapter)
    }

    override fun initView() {
        recyclerView = rootView?.findViewById(ResourceIds.recyclerView)
        refreshLayout = rootView?.findViewById(ResourceIds.swipeRefreshLayout)
        initList()
    }

    private fun initList() {
        resultAdapter = SearchResultAdapter(mutableListOf())
        resultAdapter.setOnItemChildClickListener(::onItemChildClick)
        resultAdapter.setOnItemClickListener(::onItemClick)
        recyclerView?.adapter = resultAdapter
        recyclerView?.itemAnimator = null
        resultAdapter.setEmptyView(ResourceIdsMain.searchResultEmpty)
        val emptyView = resultAdapter.emptyLayout
        emptyView?.findViewById<TextView>(ResourceIds.noResultText)?.text = DrawableTextUtils.getDisplayString("search_No_search_result")
        refreshLayout?.setRefreshing(false)
        // Pull-to-refresh is disabled, so the spinner shows only when startSearch turns it on.
        refreshLayout?.setEnabled(false)
        refreshLayout?.setOnRefreshListener(::onRefresh)
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = resultAdapter.getItem(position)
        if (item.isHeader) {
            // A header child tap switches the query to that header's type. headerType must be
            // non-null here, or the !! throws.
            viewModel.query = item.headerType!!
        } else {
            val headerPosition = findHeaderPosition(position)
            onSearchItemClicked(item, headerPosition)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = resultAdapter.getItem(position)
        if (item.isHeader) {
            return
        }
        var headerPosition: Int? = position
        if (viewModel.isPlaylistSource()) {
            headerPosition = null
        }
        // headerPosition starts non-null, so findHeaderPosition runs only for playlist sources,
        // and other sources keep the raw adapter position.
        headerPosition = headerPosition ?: findHeaderPosition(position)
        item.playIndex = headerPosition
        // "See more" entries are played but not added to history.
        if (!item.isSeeMore()) {
            viewModel.addItem(item.covert2LPPlayMusicList())
        }
        playSearchItem(item, headerPosition)
    }

    /**
     * Returns the item's zero-based index within its section, which is the number of rows between
     * it and the nearest header above. For example, with a header at 3 and position 5, rows 5 and
     * 4 raise -1 to 1 and row 3 ends the loop, giving 1. With no header above, it returns
     * position.
     */
    private fun findHeaderPosition(position: Int): Int {
        var headerPosition = -1
        for (i in position downTo 0) {
            val item = resultAdapter.getItemOrNull(i)
            if (item != null && item.isHeader) {
                break
            }
            headerPosition++
        }
        return headerPosition
    }

    private fun onRefresh() {
        startSearch()
    }

    fun startSearch() {
        if (viewModel.keyword.isEmpty()) {
            return
        }
        refreshLayout?.setRefreshing(true)
        // The empty view is turned off so that the "no result" text does not show while results
        // are loading.
        resultAdapter.isUseEmpty = false
        resultAdapter.setList(mutableListOf())
        disposables.clear()
        val dir = viewModel.startSearch()
        disposables.add(
            dir.filter { this.isVisible }.subscribe { resultList ->
                val matchingHeader = findMatchingItem(resultList)
                // Marks the header returned by findMatchingItem as selected, if there is one.
                matchingHeader?.isSelected = true
                if (resultList.isNotEmpty()) {
                    // findInsertPosition reads resultList[0], so it is called only for a non-empty
                    // batch.
                    val insertIndex = findInsertPosition(resultList)
                    resultAdapter.addData(insertIndex, resultList)
                    recyclerView?.scrollToPosition(0)
                }
                val delay = if (resultAdapter.itemCount == 0) 2000L else 500L
                // Clearing the handler cancels the timers from earlier batches, so only the latest
                // batch's timers run. The spinner stops after 2000 ms if no rows are shown,
                // otherwise after 500 ms, and the empty view comes back after 3200 ms.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(( { refreshLayout?.setRefreshing(false) } ), delay)
                handler.postDelayed( { resultAdapter.isUseEmpty = true; resultAdapter.notifyDataSetChanged() }, 3200L )
            }
        )
    }

    /**
     * Walks the headers from last to first, moving the index to each header whose key sorts after
     * the batch's key and stopping at the first that does not. For example, with headers "A" at 0
     * and "C" at 4 and a batch "B", "C" moves the index to 4 and "A" stops the loop, so the batch
     * goes before "C". A missing pinyin counts as "", which sorts first.
     */
    private fun findInsertPosition(resultList: List<SearchItem>): Int {
        val locale = Locale.getDefault()
        val resultHeaderPingYin = resultList[0].headerPinyin?.uppercase(locale) ?: ""
        var insertIndex = resultAdapter.data.size // 默认在末尾插入
        val headers = resultAdapter.data.filter { it.isHeader }
        for (i in headers.size - 1 downTo 0) {  // 从尾部开始遍历
            val item = headers[i]
            val headerPingYin = item.headerPinyin?.uppercase(locale) ?: ""
            if (resultHeaderPingYin.compareTo(headerPingYin) >= 0) {
                break
            }
            insertIndex = resultAdapter.getItemPosition(item)
        }
        return insertIndex
    }

    // 清理资源
    override fun onDestroy() {
        super.onDestroy()
        // Disposing the subscription after super stops any search batch still arriving from being
        // added to the destroyed view.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Redraws all rows each time the fragment resumes.
        resultAdapter.notifyDataSetChanged()
    }

}
