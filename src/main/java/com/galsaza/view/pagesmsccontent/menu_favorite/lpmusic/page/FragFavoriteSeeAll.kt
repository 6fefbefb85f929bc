/*
 * Shows one source's favorites, handed in already loaded, and pages more in from
 * LPMSFavoriteManager. loadData sets the title from the source's display name and passes the given
 * list through deliverResult. deliverResult posts to the main thread, where applyResult either
 * replaces or appends the data depending on loadingMore. After each result, load-more is enabled
 * only while the manager reports favorites for that source. Queue, track-source and metadata
 * notifications redraw the current rows.
 */
package com.galsaza.view.pagesmsccontent.menu_favorite.lpmusic.page

import wrapper.HeaderWrapperAdapter
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import core.AppContext
import com.zentalia.baseui.BaseFragment
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.zentalia.lpmdpkit.observer.LPDeviceMediaInfoObservable
import com.zentalia.lpmdpkit.observer.LPNotification
import com.zentalia.lpmdpkit.observer.LPNotificationType
import com.zentalia.lpmsrecyclerview.LPRecyclerView
import com.zentalia.utils.UiUtils
import com.galsaza.action.lpmusiclibrary.LPMSFavoriteManager
import com.galsaza.view.pagesmsccontent.search.utils.SourceMapper
import fragment.FragmentAdapterFactory
import musiclist.MusicListAdapter
import app.ui.nav.FragmentNavigator
import playlist.PlaylistCallback
import res.LayoutIds
import res.ViewIds

/**
 * musicList is both the first page shown and the source of the media source used for the title,
 * paging and the load-more check.
 */
open class FragFavoriteSeeAll(private val musicList: LPPlayMusicList?) : BaseFragment(), LPDeviceMediaInfoObservable {

    private var backButton: View? = null
    private var emptyView: View? = null
    private var titleView: TextView? = null
    private var recyclerView: LPRecyclerView? = null
    private var listAdapter: MusicListAdapter? = null
    private var recyclerAdapter: HeaderWrapperAdapter? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set by the first loadMore and never cleared, so from then on every result, including the
     * null from an error, goes through addData instead of replacing the data.
     */
    private var loadingMore = false
    override fun getLayoutId(): Int {
        return LayoutIds.fragFavoriteList
    }

    override fun loadData() {
        if (titleView != null) {
            // If the resolved source has no entry in sourceNames, the lookup gives null and the
            // title shows empty text.
            val sourceName : HashMap<String, String> = SourceMapper.sourceNames
            val source = SourceMapper.resolveSource(musicList?.header?.mediaSource)
            titleView?.text = sourceName[source]
        }
        // The constructor list goes through the same posted path, and it replaces the data because
        // loadingMore is still false here.
        deliverResult(musicList)
    }

    override fun setListeners() {
        backButton?.setOnClickListener { v: View ->
            this@FragFavoriteSeeAll.goBack(
                v
            )
        }
        // Load-more only fires once updateLoadMoreState has enabled it after a result has been
        // applied.
        recyclerView?.setOnLoadMoreListener { loadMore() }
    }

    override fun findViews() {
        backButton = rootView.findViewById(ViewIds.btnBack)
        titleView = rootView.findViewById(ViewIds.tvTitle)
        recyclerView = rootView.findViewById(ViewIds.recyclerView)
        emptyView = rootView.findViewById(ViewIds.emptyLayout)
        val adapter = MusicListAdapter(FragmentAdapterFactory(this),"Normal List")
        listAdapter = adapter
        recyclerAdapter = HeaderWrapperAdapter(adapter)
        recyclerView?.layoutManager = LinearLayoutManager(AppContext.context)
        recyclerView?.adapter = recyclerAdapter
        // Pull-to-refresh is off, and load-more is left to updateLoadMoreState instead of being
        // fixed here.
        recyclerView?.setPullRefreshEnabled(false)
    }

    private fun loadMore() {
        loadingMore = true
        LPMSFavoriteManager.loadSourceFavorites(
            musicList?.header?.mediaSource,
            object : PlaylistCallback {
                override fun onSuccess(result: LPPlayMusicList?) {
                    deliverResult(result)
                }

                override fun onError(e: Exception) {
                    // The failure is logged and delivered as null, so the refresh indicator still
                    // completes.
                    Log.w("FragFavoriteSeeAll", "Loading more favorites failed", e)
                    deliverResult(null)
                }
            })
    }

    private fun goBack(view: View) {
        FragmentNavigator.popBackStack(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deliverResult(musicList: LPPlayMusicList?) {
        mainHandler.post { applyResult(musicList) }
    }

    private fun applyResult(musicList: LPPlayMusicList?) {
        if (loadingMore) {
            listAdapter?.addData(musicList)
        } else {
            listAdapter?.data = musicList
        }

        // Reports the current item count to end the loading state, using 0 when there is no
        // adapter.
        recyclerView?.refreshComplete(listAdapter?.itemCount?:0)
        recyclerAdapter?.notifyDataSetChanged()
        // Re-checked after every result, so paging stops as soon as hasFavorites returns false for
        // this source.
        updateLoadMoreState()
        if (listAdapter?.itemCount == 0) {
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun updateMediaInfo(notification: LPNotification) {
        val type: LPNotificationType? = notification.type
        if (type === LPNotificationType.CURRENT_QUEUE_CHANGED
            || type === LPNotificationType.TRACK_SOURCE_CHANGED
            || type === LPNotificationType.META_DATA_CHANGED
        ) {
            // Only these three types trigger a redraw, and no data is fetched again.
            UiUtils.runOnMainThread { refreshAdapter() }
        }
    }

    private fun refreshAdapter() {
        recyclerAdapter?.notifyDataSetChanged()
    }

    fun updateLoadMoreState() {
        recyclerView?.setLoadMoreEnabled(LPMSFavoriteManager.hasFavorites(musicList?.header?.mediaSource))
    }
}
