/*
 * Shows the recent-search list: a header, the saved entries from the view model's content list, a
 * footer with a clear button that appears only while there are entries, and an empty view.
 * initView must run first. It finds the RecyclerView, builds the adapter and seeds the LiveData,
 * and the LiveData's observer refills the list the adapter reads from. Tapping a row plays that
 * entry, and the delete button asks the view model to remove it. Refresh requests from
 * FavoriteMenuObservable or refreshData only redraw the rows.
 */
package com.galsaza.view.pagesmsccontent.search.view

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.PlayListBuilder
import app.res.ResourceIds
import app.res.ResourceIdsMain
import app.util.DrawableTextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zentalia.lpmsdbkit.bean.ContentBean
import com.blankj.utilcode.util.ThreadUtils
import com.galsaza.view.pagesmsccontent.menu_favorite.FavoriteMenuObservable
import com.galsaza.view.pagesmsccontent.search.adapter.SearchHistoryAdapter
import java.util.Observable
import java.util.Observer

class SearchHistoryFragment: SearchBaseFragment(ResourceIdsMain.fragmentSearchHistory), Observer {

    private var recyclerView: RecyclerView? = null
    lateinit var adapter: SearchHistoryAdapter

    override fun bindListeners() {

    }

    /**
     * 初始化历史记录的列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initSearchHistory() {
        // The adapter is built on this list, and the observer clears and refills this same
        // instance, so each emission reaches the adapter without passing it a new list.
        val dataList = mutableListOf<ContentBean>()
        adapter = SearchHistoryAdapter(dataList)
        val rootView = rootView as ViewGroup
        val headerView = layoutInflater.inflate(ResourceIdsMain.searchHistoryHeader, rootView, false)
        viewModel.contentList.observe(this) { newList ->
            dataList.clear()
            dataList.addAll(newList)
            if (dataList.isNotEmpty()) {
                // The footer is added only once, so repeated non-empty emissions do not stack
                // clear buttons.
                if (!adapter.hasFooterLayout()) {
                    val footerView = layoutInflater.inflate(ResourceIdsMain.searchHistoryFooter, rootView, false)
                    val clearBtn = footerView.findViewById<Button>(ResourceIds.clearButton)
                    clearBtn.setOnClickListener {
                        // Clearing empties both the stored items and the adapter's rows.
                        viewModel.clearItems()
                        adapter.setList(mutableListOf())
                    }
                    adapter.addFooterView(footerView)
                    val clearTextView = footerView.findViewById<Button>(ResourceIds.clearButton)
                    clearTextView?.text = DrawableTextUtils.getDisplayString("search_Clear_recent_searches")
                }
            } else {
                // An empty list drops the footer, so only the header and the empty view remain.
                adapter.removeAllFooterView()
            }
            adapter.notifyDataSetChanged()
        }
        recyclerView?.adapter = adapter
        adapter.setEmptyView(ResourceIdsMain.searchHistoryEmpty)
        adapter.emptyLayout?.findViewById<TextView>(ResourceIds.emptyTitle)?.text = DrawableTextUtils.getDisplayString("search_Find_your_favorite_music")
        adapter.emptyLayout?.findViewById<TextView>(ResourceIds.emptySubtitle)?.text = DrawableTextUtils.getDisplayString("search_Search_for_song__playlist__artist__album__station_or_podcast_")

        adapter.addHeaderView(headerView)
        val recentSearchTextView = headerView.findViewById<TextView>(ResourceIds.headerTitle)
        recentSearchTextView?.text = DrawableTextUtils.getDisplayString("search_Recent_searches")

        adapter.setOnItemClickListener(::onItemClick)
        adapter.addChildClickViewIds(ResourceIds.deleteButton)
        adapter.setOnItemChildClickListener(::onItemChildClick)
        // The LiveData is seeded last, after the adapter is attached and set up, so the observer
        // above receives the stored entries.
        viewModel.contentList.value = viewModel.getContentBeans()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        playContentItem(this.adapter.getItem(position))
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val contentBean = this.adapter.getItem(position)
        // The bean is converted to the play-list form that the view model removes by. If either
        // conversion step yields null, nothing is removed.
        PlayListBuilder.parseContentBean(contentBean)?.toLPPLayMusicList()?.let { viewModel.removeItem(it) }
    }

    override fun refreshData() {
        // ThreadUtils posts the notify to the main thread, whichever thread calls refreshData.
        ThreadUtils.runOnUiThread { notifyAdapter() }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyAdapter() {
        adapter.notifyDataSetChanged()
    }

    override fun initView() {
        recyclerView = rootView?.findViewById(ResourceIds.recyclerView)
        initSearchHistory()
        // The observer is removed in onDestroy, so update only fires between these two calls.
        FavoriteMenuObservable.getInstance().addObserver(this)
    }

    override fun onDestroy() {
        FavoriteMenuObservable.getInstance().deleteObserver(this)
        super.onDestroy()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun update(observable: Observable?, arg: Any) {
        // Only the exact string "refresh" triggers a redraw, and any other argument is ignored.
        if ((arg is String) && (arg.toString() == "refresh")) {
            adapter.notifyDataSetChanged()
        }
    }

}
