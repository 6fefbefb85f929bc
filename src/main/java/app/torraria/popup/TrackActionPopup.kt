/*
 * Shows a full-screen bottom action menu for the first item of a play list and carries out the
 * chosen action. The menu has two modes: a station menu when the list header's headType is 4, and
 * a track menu otherwise. The constructor inflates the layout, binds the views, wires clicks,
 * fills in the texts and then shows itself. Lookups that may finish off the main thread set the
 * flags isFavorite and isInMyMusic, and the row updates go through a main-looper handler. onClick
 * reads those flags and trackId, starts an API call or a fragment change, and always ends with a
 * posted dismiss.
 */
package app.torraria.popup

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.player.PlayStateCallback
import core.AppContext
import app.image.ImageLoader
import app.net.https.NoOpCallback
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.ResourceIdsFourth
import app.res.ResourceIdsMain
import app.res.ResourceIdsSecond
import app.res.ResourceIdsThird
import app.rhapsody.ListCallback
import app.rhapsody.RhapsodyApi
import app.ui.nav.FragmentNavigator
import app.util.DrawableTextUtils
import app.locale2.CryptoUtils
import app.locale2.JsonUtils
import com.zentalia.lpmdpkit.bean.LPPlayHeader
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.zentalia.utils.UiUtils
import com.galsaza.action.lpmsdblib.bean.torraria.TorrariaPlayItem
import com.galsaza.model.rhapsody.Station
import com.galsaza.model.rhapsody.Tracks
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyAlbumDetail
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyMyPlaylists
import com.galsaza.view.pagesmsccontent.search.utils.SourceMapper

/**
 * 列表项"..."操作弹窗。
 */
class TrackActionPopup(
    private val musicList: LPPlayMusicList?,
    private val fragment: Fragment?,
) : PopupWindow(AppContext.context), View.OnClickListener {

    /**
     * Header row with cover, title and artist; it is visible only while the player manager reports
     * it is enabled.
     */
    private var headerRow: View? = null
    private var coverImage: ImageView? = null
    private var titleText: TextView? = null
    private var artistText: TextView? = null

    private var libraryText: TextView? = null
    private var favoritesText: TextView? = null
    private var playlistText: TextView? = null
    private var stationText: TextView? = null
    private var viewAlbumText: TextView? = null

    /**
     * Container that is hidden as a whole in station mode.
     */
    private var extraRow: View? = null
    private var nextToPlayText: TextView? = null
    private var trackRadioText: TextView? = null

    private var cancelText: TextView? = null

    /**
     * Set only by a successful getTagDetail callback. Until that callback arrives it stays false,
     * so a favorites click made before then takes the add branch.
     */
    private var isFavorite = false
    /**
     * In station mode this is true only when the library station list holds an id equal to
     * trackId. In track mode it is read synchronously from RhapsodyApi.isFavorite. It picks the
     * remove or the add call for stationText.
     */
    private var isInMyMusic = false
    /**
     * Set by applyLikeState; onClick uses it to choose unlikeTrack or likeTrack.
     */
    private var isLiked = false
    private var playItem: TorrariaPlayItem? = null
    /**
     * Filled from the first play item; it stays empty when there is none, and every API call
     * passes it as is.
     */
    private var trackId = ""

    private var contentView: View? = null
    /**
     * Bound to the main looper, so API callbacks on any thread touch views and dismiss only on the
     * UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        contentView = LayoutInflater.from(AppContext.context).inflate(ResourceIdsMain.popupTrackAction, null)
        // The window is full-screen with clipping off, so when a navigation bar exists, bottom
        // padding of its height keeps the rows above it.
        if (UiUtils.hasNavigationBar(fragment?.activity)) {
            contentView?.setPadding(0, 0, 0, AppContext.AppContextHolder.getDimensionPixelSize(LayoutIds.navBarHeight))
        }
        setContentView(contentView)
        setBackgroundDrawable(null)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        // Turning clipping off lets the popup window extend beyond the screen bounds, under the
        // system bars.
        isClippingEnabled = false
        isOutsideTouchable = false
        // Focusable so the popup takes key input. Outside touches are not delivered because the
        // window covers the whole screen.
        isFocusable = true
        animationStyle = ResourceIdsFourth.popupAnimation

        // The order matters: the fields are null until bindViews runs, and showAtLocation comes
        // last so the menu appears already filled. Creating an instance is therefore enough to
        // display it.
        bindViews()
        bindClicks()
        populateViews()
        showAtLocation(fragment?.view, Gravity.BOTTOM, 0, 0)
    }

    /**
     * All eight rows share one listener; onClick tells them apart by view id, so a row left out
     * here does nothing when tapped.
     */
    private fun bindClicks() {
        libraryText?.setOnClickListener(this)
        favoritesText?.setOnClickListener(this)
        playlistText?.setOnClickListener(this)
        stationText?.setOnClickListener(this)
        trackRadioText?.setOnClickListener(this)
        nextToPlayText?.setOnClickListener(this)
        viewAlbumText?.setOnClickListener(this)
        cancelText?.setOnClickListener(this)
    }

    /**
     * Picks the placeholder icon for the cover from SourceMapper.iconResIds by header type. It
     * falls back to the default cover when the list, header or headType is null, or when the
     * lookup gives null.
     */
    private fun resolveIconRes(): Int {
        val iconIds = SourceMapper.iconResIds
        val headType = musicList?.header?.headType
        return headType?.let { iconIds[it] } ?: ResourceIdsSecond.defaultCover
    }

    /**
     * Returns null for an empty list, a first item that is not a TorrariaPlayItem, or a converted
     * item that is not Tracks. Callers must accept a null album or track.
     */
    private fun getFirstTracks(): Tracks? {
        val listItems: List<LPPlayItem> = musicList?.list ?: return null
        val first = listItems.firstOrNull() ?: return null
        // The safe casts give null for a wrong type instead of throwing, unlike the hard cast in
        // populateViews.
        return (first as? TorrariaPlayItem)?.convertToRealItem() as? Tracks
    }

    private fun populateViews() {
        // Only the first list item is used. It must be a TorrariaPlayItem or absent; any other type
        // makes this cast throw.
        playItem = musicList?.list?.firstOrNull() as TorrariaPlayItem?

        headerRow?.visibility = if (AppContext.PlayerManager.isEnabled()) View.VISIBLE else View.GONE
        // Like state is applied through a main-thread runnable, independent of the station/track
        // branching below.
        loadLikeState()

        // In station mode the playlist, favorites, album, extra and track-radio rows are hidden.
        // The library, next-to-play and station rows keep their layout visibility.
        if (isStation()) {
            playlistText?.visibility = View.GONE
            favoritesText?.visibility = View.GONE
            viewAlbumText?.visibility = View.GONE
            extraRow?.visibility = View.GONE
            trackRadioText?.visibility = View.GONE
            stationText?.text = DrawableTextUtils.getDisplayString("torraria_Add_to_My_Stations")
        } else {
            playlistText?.text = DrawableTextUtils.getDisplayString("torraria_Add_to_Playlist")
            favoritesText?.text = DrawableTextUtils.getDisplayString("torraria_Add_to_Favorites")
            viewAlbumText?.text = DrawableTextUtils.getDisplayString("torraria_View_Album")
            nextToPlayText?.text = DrawableTextUtils.getDisplayString("torraria_Next_To_Play")
            trackRadioText?.text = DrawableTextUtils.getDisplayString("torraria_Play_Track_Radio")
            // In track mode the same stationText row serves as the My Music toggle, relabelled
            // here.
            stationText?.text = DrawableTextUtils.getDisplayString("torraria_Add_to_My_Music")

            val pm = AppContext.PlayerManager
            // Next-to-play is shown only for tracks and only when the player allows a song list
            // of the "Rhapsody" source. Otherwise it keeps its layout visibility.
            if (pm != null && pm.isSongListAllowed("Rhapsody")) {
                nextToPlayText?.visibility = View.VISIBLE
            }
        }
        cancelText?.text = DrawableTextUtils.getDisplayString("playview_Cancel")

        // With no play item, the header texts, trackId and both async checks are skipped, so
        // trackId stays empty and both flags stay false.
        val item = playItem ?: return
        trackId = item.trackId ?: ""
        titleText?.text = item.trackName
        // The artist view is hidden for a null or empty name and is never made visible again,
        // since each popup is filled only once.
        if (TextUtils.isEmpty(item.trackArtist)) {
            artistText?.visibility = View.GONE
        } else {
            artistText?.text = item.trackArtist
        }
        ImageLoader.loadImageWithOptions(
            coverImage,
            item.trackImage,
            resolveIconRes(),
            false,
            null,
            0,
            false,
        )

        // Async state checks
        UiUtils.showLoading(fragment?.activity, 10000L)
        // A loading indicator is shown with a 10000L argument. In station mode both station
        // callbacks hide it; in track mode only the getTagDetail callbacks do.
        if (isStation()) {
            // Station: check getAllStationsInLibrary for trackId
            RhapsodyApi.getAllStationsInLibrary("", object : ListCallback<Station> {
                override fun onSuccess(list: List<Station?>?) {
                    UiUtils.hideLoading(fragment?.activity)
                    // Example: trackId "s1" and station ids [a, s1] → the second entry matches,
                    // isInMyMusic becomes true and the method returns before the onError call
                    // below.
                    if (list != null) {
                        for (s in list) {
                            if (s?.id == trackId) {
                                isInMyMusic = true
                                postMusicButtonUpdate()
                                return
                            }
                        }
                    }
                    // Not found: handled like a failed lookup
                    onError(Exception("error"))
                }

                // Also reached directly when no station matches. Both paths post the update, so
                // stationText becomes visible either way; only a match switches it to the remove
                // label.
                override fun onError(t: Throwable?) {
                    UiUtils.hideLoading(fragment?.activity)
                    postMusicButtonUpdate()
                }
            }, false)
        } else {
            // Regular track: favorite state + in-my-music state
            RhapsodyApi.getTagDetail("", trackId, object : PlayStateCallback() {
                override fun onError(e: Exception) {
                    UiUtils.hideLoading(fragment?.activity)
                    postFavoriteUpdate()
                }

                override fun onSuccess(ok: Boolean) {
                    UiUtils.hideLoading(fragment?.activity)
                    isFavorite = ok
                    postFavoriteUpdate()
                }
            })
            // Read right after getTagDetail starts, without waiting for it, so the My Music row
            // can update before the favorite row does.
            isInMyMusic = RhapsodyApi.isFavorite(trackId)
            postMusicButtonUpdate()
        }
    }

    /**
     * Post favorite/not-favorite icon update to UI.
     */
    private fun postFavoriteUpdate() {
        // Runs after populateViews returns. It only switches the row to the active icon and remove
        // label and never back, because the popup is dismissed after each action.
        handler.post {
            favoritesText?.visibility = View.VISIBLE
            if (isFavorite) {
                favoritesText?.setCompoundDrawablesWithIntrinsicBounds(
                    AppContext.AppContextHolder.getDrawable(DrawableIds.activeIcon), null, null, null
                )
                favoritesText?.text =
                    DrawableTextUtils.getDisplayString("torraria_Remove_from_Favorites")
            }
        }
    }

    /**
     * Post my-music icon update to UI.
     */
    private fun postMusicButtonUpdate() {
        // The label is chosen by isStation() at the time the runnable runs: "My Stations" wording
        // for stations, "My Music" wording for tracks.
        handler.post {
            stationText?.visibility = View.VISIBLE
            if (isInMyMusic) {
                stationText?.setCompoundDrawablesWithIntrinsicBounds(
                    AppContext.AppContextHolder.getDrawable(DrawableIds.activeIcon), null, null, null
                )
                stationText?.text = if (isStation()) {
                    DrawableTextUtils.getDisplayString("torraria_Remove_from_My_Stations")
                } else {
                    DrawableTextUtils.getDisplayString("torraria_Remove_from_My_Music")
                }
            }
        }
    }

    /**
     * Each click path ends here, so dismissal happens on the main thread even when it is reached
     * from a network callback.
     */
    private fun postDismiss() {
        handler.post { dismiss() }
    }

    /**
     * Each id is looked up in the inflated layout. An id that is not found leaves its field null,
     * and every later use goes through ?. on it.
     */
    private fun bindViews() {
        coverImage              = contentView?.findViewById(ResourceIds.coverImage)
        titleText               = contentView?.findViewById(ResourceIds.titleText)
        artistText              = contentView?.findViewById(ResourceIds.artistText)
        headerRow               = contentView?.findViewById(ResourceIds.headerRow)
        libraryText             = contentView?.findViewById(ResourceIds.libraryText)
        favoritesText           = contentView?.findViewById(ResourceIds.favoritesText)
        playlistText            = contentView?.findViewById(ResourceIds.playlistText)
        stationText             = contentView?.findViewById(ResourceIds.stationText)
        viewAlbumText           = contentView?.findViewById(ResourceIds.viewAlbumText)
        extraRow                = contentView?.findViewById(ResourceIds.extraRow)
        trackRadioText          = contentView?.findViewById(ResourceIds.trackRadioText)
        nextToPlayText          = contentView?.findViewById(ResourceIds.nextToPlayText)
        cancelText              = contentView?.findViewById(ResourceIds.cancelText)
    }

    /** 整套菜单只在 Station（[LPPlayHeader.headType]=4）下切换。 */
    private fun isStation(): Boolean =
        musicList?.header?.headType == 4

    // =================================================================
    // Like state
    // =================================================================

    private fun loadLikeState() {
        // With no player manager the method returns early, isLiked stays false and the library row
        // keeps its layout text.
        if (AppContext.PlayerManager == null) return
        UiUtils.runOnMainThread { applyLikeState() }
    }

    private fun applyLikeState() {
        // isLiked decides both the active label here and which call the library click makes.
        isLiked = AppContext.PlayerManager.isLiked(musicList)
        if (isLiked) {
            libraryText?.setCompoundDrawablesWithIntrinsicBounds(
                AppContext.AppContextHolder.getDrawable(DrawableIds.activeIcon), null, null, null
            )
            libraryText?.text = AppContext.getString(ResourceIdsThird.likedText)
        }
    }

    // =================================================================
    // Click dispatch
    // =================================================================

    override fun onClick(v: View?) {
        // A null view or an id not listed here falls through, and the popup stays open.
        when (v?.id) {
            ResourceIds.libraryText -> {                                      // like/unlike
                // Toggles by the isLiked value read when the popup was filled, then dismisses
                // without waiting for any result.
                if (isLiked) AppContext.PlayerManager.unlikeTrack(musicList)
                else AppContext.PlayerManager.likeTrack(musicList)
                postDismiss()
            }
            ResourceIds.favoritesText -> {                                    // add to favorites toggle
                UiUtils.showLoading(fragment?.activity, 10000L)
                // Removing uses fetchPublicResource and adding uses addTrackToFavorites. Both call
                // getTracks again only on success, and both hide the loading indicator and dismiss
                // on success and on error.
                if (isFavorite) {
                    RhapsodyApi.fetchPublicResource("", trackId, object : NoOpCallback() {
                        override fun onSuccess2(response: Any?) {
                            UiUtils.hideLoading(fragment?.activity)
                            RhapsodyApi.getTracks("", 999, 0, null, false)
                            postDismiss()
                        }

                        override fun onError2(e: Exception) {
                            UiUtils.hideLoading(fragment?.activity)
                            postDismiss()
                        }
                    })
                } else {
                    RhapsodyApi.addTrackToFavorites("", AppContext.context, trackId, object : NoOpCallback() {
                        override fun onSuccess2(response: Any?) {
                            // The NoOpCallback base hooks run first, before this class's own
                            // steps.
                            super.onSuccess2(response)
                            RhapsodyApi.getTracks("", 999, 0, null, false)
                            UiUtils.hideLoading(fragment?.activity)
                            postDismiss()
                        }

                        override fun onError2(e: Exception) {
                            super.onError2(e)
                            UiUtils.hideLoading(fragment?.activity)
                            postDismiss()
                        }
                    })
                }
            }
            ResourceIds.playlistText -> {                                     // add to playlist
                val playlists = FragRhapsodyMyPlaylists()
                // getFirstTracks may return null; it is passed on unchanged, and the playlist
                // screen replaces the current fragment with back-stack entry.
                playlists.setPendingItem(1, getFirstTracks(), null)
                FragmentNavigator.replaceFragment(fragment, playlists, true)
                postDismiss()
            }
            ResourceIds.stationText -> {                                      // add to my station / my music toggle
                UiUtils.showLoading(fragment?.activity, 10000L)
                // Four cases: a station in the library → getAuthorizedDetail; a station not in it
                // → getAlbumInfo; a track in My Music → unfavoriteTrack; a track not in it →
                // favoriteTrack. Every path hides the loading indicator and dismisses on success
                // and on error.
                if (isStation()) {
                    if (isInMyMusic) {
                        RhapsodyApi.getAuthorizedDetail("", trackId, object : NoOpCallback() {
                            override fun onSuccess2(response: Any?) {
                                UiUtils.hideLoading(fragment?.activity)
                                postDismiss()
                            }

                            override fun onError2(e: Exception) {
                                UiUtils.hideLoading(fragment?.activity)
                                postDismiss()
                            }
                        })
                    } else {
                        RhapsodyApi.getAlbumInfo("", trackId, object : NoOpCallback() {
                            override fun onSuccess2(response: Any?) {
                                UiUtils.hideLoading(fragment?.activity)
                                postDismiss()
                            }

                            override fun onError2(e: Exception) {
                                UiUtils.hideLoading(fragment?.activity)
                                postDismiss()
                            }
                        })
                    }
                } else {
                    if (isInMyMusic) {
                        RhapsodyApi.unfavoriteTrack("", trackId, object : NoOpCallback() {
                            override fun onSuccess2(response: Any?) {
                                UiUtils.hideLoading(fragment?.activity)
                                postDismiss()
                            }

                            override fun onError2(e: Exception) {
                                UiUtils.hideLoading(fragment?.activity)
                                postDismiss()
                            }
                        })
                    } else {
                        RhapsodyApi.favoriteTrack("", trackId, object : NoOpCallback() {
                            override fun onSuccess2(response: Any?) {
                                // The toast joins the first list item's track name with the
                                // localized "added to library" text; it is shown only in this
                                // success branch.
                                CryptoUtils.showLongToast(
                                    AppContext.context,
                                    "${musicList?.list?.firstOrNull()?.trackName} " + DrawableTextUtils.getDisplayString("torraria_added_to_library")
                                )
                                UiUtils.hideLoading(fragment?.activity)
                                postDismiss()
                            }

                            override fun onError2(e: Exception) {
                                UiUtils.hideLoading(fragment?.activity)
                                postDismiss()
                            }
                        })
                    }
                }
            }
            ResourceIds.viewAlbumText -> {                                    // view album
                val detail: Fragment = FragRhapsodyAlbumDetail()
                // getFirstTracks may return null, so setAlbum can receive a null album.
                val tracks = getFirstTracks()
                (detail as FragRhapsodyAlbumDetail).setAlbum(tracks?.album)
                FragmentNavigator.replaceFragment(fragment, detail, true)
                postDismiss()
            }
            ResourceIds.trackRadioText -> {                                   // play track radio
                val header = musicList?.header
                if (musicList != null && header != null) {
                    // A JSON round trip copies the header so the original header object is not
                    // changed. If fromJson returns null, the original header itself is modified.
                    val stationHeader = JsonUtils.fromJson(JsonUtils.toJson(header), LPPlayHeader::class.java)
                        ?: header
                    // Example: a header with headType 1 is copied, set to 4 and stored on the
                    // caller's list, so the same list is now a station list for anyone else
                    // holding it.
                    stationHeader.headType = 4
                    musicList.header = stationHeader
                    AppContext.PlayerManager.addToStations(
                        fragment?.activity,
                        musicList,
                        trackId,
                    )
                }
                postDismiss()
            }
            ResourceIds.nextToPlayText -> {                                   // next to play
                // Unlike the other player calls, this one is skipped when the player manager is
                // null; the popup is still dismissed.
                AppContext.PlayerManager?.playNext(fragment?.activity, musicList)
                postDismiss()
            }
            ResourceIds.cancelText -> postDismiss()                           // cancel
        }
    }

    // =================================================================
    // Companion — entry points
    // =================================================================

    companion object {

        /**
         * Nothing is returned: the constructor displays the popup anchored to the fragment's view,
         * and from then on the instance lives only through the window and its listeners.
         */
        fun show(musicList: LPPlayMusicList?, fragment: Fragment?) {
            TrackActionPopup(musicList, fragment)
        }
    }
}
