/*
 * Lists the favorites of one media type under a caller-set title, with an empty-state panel when
 * there are none. setMediaType and setTitle supply the values that loadData uses. loadData shows
 * the title and asks LPMSFavoriteManager for the list while a loading indicator is up. Success and
 * failure both go through deliverResult, which posts to the main thread, where applyResult fills
 * the adapter and picks the empty view or the list. Device notifications about the queue, track
 * source or metadata only redraw rows already loaded.
 */
package com.galsaza.view.pagesmsccontent.menu_favorite.lpmusic.page

import wrapper.HeaderWrapperAdapter
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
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
import fragment.FragmentAdapterFactory
import musiclist.MusicListAdapter
import app.ui.nav.FragmentNavigator
import playlist.PlaylistCallback
import res.LayoutIds
import res.ViewIds
import app.util.DrawableTextUtils

open class FragFavoriteMix : BaseFragment(), LPDeviceMediaInfoObservable {

    private var backButton: View? = null
    private var emptyView: View? = null
    private var titleView: TextView? = null
    private var recyclerView: LPRecyclerView? = null
    private var listAdapter: MusicListAdapter? = null
    private var recyclerAdapter: HeaderWrapperAdapter? = null
    /**
     * Stays 0 and is passed to loadFavorites unless setMediaType is called before loadData.
     */
    private var mediaType = 0
    /**
     * This placeholder is shown as the title unless setTitle is called before loadData.
     */
    private var title: String = "0"
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int {
        return LayoutIds.fragFavoriteList
    }

    override fun loadData() {
        // titleView is null until findViews has run, and in that case the title is silently
        // skipped.
        titleView?.text = title
        loadFavorites()
    }


    private fun loadFavorites() {
        // The indicator is hidden in applyResult on both the success and the error path.
        UiUtils.showLoading(activity, 15000L)
        LPMSFavoriteManager.loadFavorites(
            mediaType,
            object : PlaylistCallback {
                override fun onSuccess(result: LPPlayMusicList?) {
                    deliverResult(result)
                }

                // An error is delivered as a null list, so the loading indicator is still hidden
                // and the adapter is given null data.
                override fun onError(e: Exception) {
                    deliverResult(null)
                }
            })
    }

    override fun setListeners() {
        backButton?.setOnClickListener { v: View ->
            this@FragFavoriteMix.goBack(
                v
            )
        }
    }

    override fun findViews() {
        backButton = rootView.findViewById(ViewIds.btnBack)
        titleView = rootView.findViewById(ViewIds.tvTitle)
        recyclerView = rootView.findViewById(ViewIds.recyclerView)

        rootView.findViewById<TextView>(ViewIds.tvEmptyTitle).text =
            DrawableTextUtils.getDisplayString("NewFavorite_Play_some_music_first")
        rootView.findViewById<TextView>(ViewIds.tvEmptyHint).text =
            DrawableTextUtils.getDisplayString("NewFavorite_Your_favorite_song__playlist__station_will_show_here")

        emptyView = rootView.findViewById(ViewIds.emptyLayout)

        // The list adapter holds the data, and HeaderWrapperAdapter wraps it for the RecyclerView,
        // so change notifications go to the wrapper.
        val adapter = MusicListAdapter(FragmentAdapterFactory(this),"Mix List")
        listAdapter = adapter
        recyclerAdapter = HeaderWrapperAdapter(adapter)
        recyclerView?.layoutManager = LinearLayoutManager(AppContext.context)
        recyclerView?.adapter = recyclerAdapter
        // The whole list comes from a single load, so paging and pull-to-refresh are both turned
        // off.
        recyclerView?.setLoadMoreEnabled(false)
        recyclerView?.setPullRefreshEnabled(false)
    }

    private fun goBack(view: View) {
        FragmentNavigator.popBackStack(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deliverResult(musicList: LPPlayMusicList?) {
        // Posting to the main looper makes applyResult run on the UI thread whatever thread the
        // callback arrives on.
        mainHandler.post { applyResult(musicList) }
    }

    private fun applyResult(musicList: LPPlayMusicList?) {
        UiUtils.hideLoading(activity)
        listAdapter?.data = musicList
        recyclerAdapter?.notifyDataSetChanged()
        // A null itemCount, when there is no adapter, is not equal to 0, so in that case the empty
        // view is hidden rather than shown.
        if (listAdapter?.itemCount == 0) {
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun updateMediaInfo(notification: LPNotification) {
        val type: LPNotificationType? = notification.type
        // Any other notification type is ignored, and the list is only redrawn, never reloaded.
        if (type === LPNotificationType.CURRENT_QUEUE_CHANGED
            || type === LPNotificationType.TRACK_SOURCE_CHANGED
            || type === LPNotificationType.META_DATA_CHANGED
        ) {
            UiUtils.runOnMainThread { refreshAdapter() }
        }
    }

    private fun refreshAdapter() {
        recyclerAdapter?.notifyDataSetChanged()
    }

    fun setMediaType(type: Int) {
        mediaType = type
    }

    fun setTitle(title: String) {
        this.title = title
    }
}
