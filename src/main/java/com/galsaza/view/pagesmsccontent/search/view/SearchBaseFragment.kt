/*
 * Base for the search screens. It caches the inflated root view, takes the SearchViewModel scoped
 * to the activity, and runs initView and bindListeners once. While started, the two result screens
 * listen to device media notifications and, for source types 4 and 5, call refreshData, which
 * subclasses use to redraw through refreshAdapter on the main thread. It also turns clicks into
 * playback or source navigation behind a double-click guard. findMatchingItem picks the result
 * that matches what the current device is playing, using its source, track name, track id and
 * station id.
 */
package com.galsaza.view.pagesmsccontent.search.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import com.zentalia.lpmdpkit.bean.LPPlayHeader
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.zentalia.lpmdpkit.observer.LPDeviceMediaInfoObservable
import com.zentalia.lpmdpkit.observer.LPDeviceObserverManager
import com.zentalia.lpmdpkit.observer.LPNotificationType
import com.zentalia.lpmsdbkit.bean.ContentBean
import com.galsaza.action.lpmsdblib.bean.jalsalin.LPiHeartPlayItem
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.DeviceItem
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo
import com.galsaza.view.pagesmsccontent.LoadingFragment
import com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio.FragJalsaLinTemp
import com.galsaza.view.pagesmsccontent.search.adapter.SearchResultAdapter
import com.galsaza.view.pagesmsccontent.search.model.SearchItem
import com.galsaza.view.pagesmsccontent.search.utils.SourceMapper
import com.galsaza.view.pagesmsccontent.search.viewModel.SearchViewModel
import app.convert.AlbumInfoConverter
import app.login.PlayListBuilder
import app.veltabex.VeltabexApi
import source.SourceTypeChecker
import core.AppContext

abstract class SearchBaseFragment(private val layoutRes: Int) : LoadingFragment() {
    /**
     * Taken from the activity's ViewModelProvider, so every search fragment in the same activity
     * shares one instance.
     */
    protected lateinit var viewModel: SearchViewModel
    /**
     * Lazy main-thread handler, and onStop clears everything posted to it.
     */
    protected val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Kept across view destruction so the same view tree is returned on the next onCreateView.
     */
    protected var rootView: View? = null
        private set

    private val notificationTypes = arrayOf(
        LPNotificationType.TRACK_SOURCE_CHANGED,
        LPNotificationType.META_DATA_CHANGED
    )
    /**
     * Transport states in which a change of local_music playback triggers a refresh.
     */
    private val playingStates = arrayOf("PLAYING", "TRANSITIONING")

    // Source types whose result list follows the device's playback changes
    private val refreshSourceTypes = arrayOf(5, 4)

    /**
     * Time of the last accepted playSearchItem click, in milliseconds.
     */
    private var lastClickTime: Long = 0
    private var initialized = false

    val stationId: String?
        get() {
            val albumInfo = currentDevice?.devInfoExt?.albumInfo
            val dlnaTrackSource = currentDevice?.devInfoExt?.dlnaTrackSource
            return if (SourceTypeChecker.isDlnaSource(dlnaTrackSource) && albumInfo is JalsaLinAlbumInfo)
                // Keeps the text before the first double quote, so a StationID of abc"x gives abc,
                // and an id without a quote is returned whole. The result is null unless the
                // device reports a DLNA source with JalsaLin album info.
                albumInfo.StationID.substringBefore('"')
            else null
        }

    open fun refreshData() {}
    abstract fun bindListeners()

    @SuppressLint("NotifyDataSetChanged")
    fun refreshAdapter(adapter: SearchResultAdapter) {
        // Posting moves the notify onto the main thread whatever thread calls this, such as the
        // device observer.
        handler.post { adapter.notifyDataSetChanged() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity())[SearchViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A view can have only one parent, so a reused root view is detached from its old
        // container before it is returned.
        if (rootView == null) {
            rootView = inflater.inflate(layoutRes, container, false)
        } else rootView?.parent?.let {
            if (it is ViewGroup) {
                it.removeView(rootView)
            }
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root view is reused, so views are set up only once
        if (initialized) {
            return
        }
        initialized = true
        initView()
        bindListeners()
    }

    override fun onStart() {
        super.onStart()
        // Only the two result screens register for device notifications, and refreshing here picks
        // up playback changes made while the observer was unregistered.
        if (this is SearchResultFragment || this is FragSearchAllResult) {
            LPDeviceObserverManager.getInstance().register(deviceObserver)
            if (refreshSourceTypes.contains(viewModel.sourceType)) {
                refreshData()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Clearing the handler drops refreshes still waiting to run, and unregistering stops
        // notifications until the next onStart.
        hideKeyboard()
        handler.removeCallbacksAndMessages(null)
        LPDeviceObserverManager.getInstance().unregister(deviceObserver)
    }

    private val currentDevice: DeviceItem?
        get() = ZentaliaApplication.instance.currentDevice

    protected fun playSearchItem(searchItem: SearchItem, position: Int) {
        // Ignore repeated clicks within 500 ms
        if (System.currentTimeMillis() - lastClickTime > 500) {
            // With the last accepted click at 1000, a click at 1300 is dropped and one at 1600 is
            // accepted, and dropped clicks do not move lastClickTime.
            lastClickTime = System.currentTimeMillis()

            val activity = requireActivity()
            val playItem = searchItem.playItem
            val playHeader = searchItem.playHeader
            val source = searchItem.source

            // Sources other than these three do nothing here.
            when (source) {
                "veltabex" -> if (playItem is VeltabexPlayItem) {
                    val mList = LPPlayMusicList()
                    mList.setAccount(VeltabexApi.getLoginAccount())
                    val header = LPPlayHeader()
                    header.setHeadTitle(playItem.trackName)
                    header.setMediaSource("Veltabex")
                    header.setHeadType(5)
                    mList.setHeader(header)
                    val playList: MutableList<LPPlayItem> = ArrayList()
                    playList.add(playItem)
                    mList.setList(playList)
                }

                "jalsaLin" -> {
                    if (playItem is LPiHeartPlayItem) {
                        val fragment = FragJalsaLinTemp()
                        fragment.setPlayItem(playItem)
                    }
                }

                "local_music" -> {
                    // The item is wrapped in a one-item list, converted to album info at index 0,
                    // and shown in an options dialog with favorite enabled and delete disabled.
                    val mList = LPPlayMusicList()
                    mList.setList(listOf(playItem))
                    setAlbumInfos(AlbumInfoConverter.toAlbumInfoList(mList), 0)
                    setWiiMFavorite(true)
                    setDelOption(false)
                    setFavoriteOption()
                    showDlg(view)
                }
            }
        }
    }

    protected fun playContentItem(contentItem: ContentBean) {
        hideKeyboard()
        val activity = requireActivity()
        val baseMusicList = PlayListBuilder.parseContentBean(contentItem)
        val mList = baseMusicList?.toLPPLayMusicList()
        // A missing source becomes an empty string before its alias is looked up and opened.
        val source = contentItem.getSource() ?: ""
        val searchItem = mList?.list?.first()
        val playHeader = mList?.header
        val index = mList?.index
        AppContext.openSource(SourceMapper.findAliasFor(source))
    }

    protected fun onSearchItemClicked(searchItem: SearchItem, index: Int) {
        hideKeyboard()
        val activity = requireActivity()
        val source = searchItem.source ?: ""
        val playItem = searchItem.playItem
        val playHeader = searchItem.playHeader

        // Opens the source screen mapped from the item's source, using an empty string when the
        // item has none.
        AppContext.openSource(SourceMapper.findAliasFor(source))
    }

    protected fun hideKeyboard() {
        val activity = activity
        // Uses the cached root view's window token, so it expects onCreateView to have run, and
        // does nothing when there is no activity.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(rootView!!.windowToken, 0)
    }

    protected fun toggleKeyboard() {
        val activity = activity
        // Shows the keyboard if it is hidden or hides it if it is shown, with an implicit show
        // request.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }


    protected fun navigateBack() {
        // Pops the top entry of the parent fragment manager's back stack.
        parentFragmentManager.popBackStack()
    }

    /**
     * Acts only while the fragment is visible and the source type is 4 or 5. Source and metadata
     * changes always refresh, while a transport change refreshes only when the device is playing
     * or transitioning and the current source resolves to local_music.
     */
    private val deviceObserver = LPDeviceMediaInfoObservable { notification ->
        if (isVisible && refreshSourceTypes.contains(viewModel.sourceType)) {
            if (notificationTypes.contains(notification.getType())) {
                refreshData()
            } else if (notification.getType() == LPNotificationType.TRANSPORT_STATE_CHANGED
                && playingStates.contains(AppContext.currentState)
            ) {
                val current = AppContext.currentSource
                if (SourceMapper.resolveSource(current) == "local_music") {
                    refreshData()
                }
            }
        }
    }

    fun findMatchingItem(searchResult: List<SearchItem>): SearchItem? {
        val current = AppContext.currentSource
        val trackName = AppContext.currentTrackName
        val currentStationId = stationId
        val trackId = AppContext.currentTrackId
        val source = SourceMapper.resolveSource(current)

        // An empty resolved source leaves the list unfiltered.
        val filteredList = if (source.isNotEmpty()) {
            searchResult.filter { it.source == source }
        } else {
            searchResult
        }

        // Source types other than 4 and 5 never match.
        val matches = when (viewModel.sourceType) {
            // For type 4, jalsaLin matches by track id and other sources by track name.
            4 -> when (source) {
                "jalsaLin" -> filteredList.find { it.trackId == trackId }
                else -> filteredList.find { it.trackName == trackName }
            }

            5 -> {
                val albumInfo = currentDevice?.devInfoExt?.albumInfo
                when (source) {
                    "deezer" -> searchResult.find {
                        val itemTrackId = it.trackId
                        itemTrackId != null && itemTrackId.contains(trackId!!)
                    }

                    "jalsaLin" -> filteredList.find { it.trackId == currentStationId }

                    "local_music" -> filteredList.find {
                        // Local music must match both the title and the artist id from the
                        // device's album info.
                        it.trackName == albumInfo?.title && it.artistId == albumInfo?.ArtistId
                    }

                    else -> searchResult.find { it.trackId == trackId }
                }
            }

            else -> null
        }

        return matches
    }

}
