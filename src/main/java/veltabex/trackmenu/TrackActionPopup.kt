/*
 * Builds and shows a full-screen action menu for the first track of a music list, but only when
 * the host fragment is attached. All setup runs from the constructor in a fixed order: inflate and
 * configure the window, bind the views, attach listeners, load data, then show it at the bottom of
 * the fragment's view. Loading data decides which entries are visible from the player, the list
 * header, the service version and the item type. It also starts an asynchronous favorite lookup
 * whose result relabels the favorite entry through a main-thread handler. Each click is routed by
 * view id to a remote call, a navigation or a player command, and every branch ends by posting a
 * dismiss; Launcher.show sets the header's quality before building the popup.
 */
package veltabex.trackmenu

import app.account.MusicSourceManager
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
import app.veltabex.VeltabexApi
import app.veltabex.VeltabexSession
import core.AppContext
import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmdpkit.bean.LPPlayMusicList
import com.zentalia.utils.UiUtils
import com.galsaza.action.lpmsdblib.bean.veltabex.VeltabexPlayItem
import com.galsaza.model.veltabex.VeltabexBaseItem
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailTracks
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail
import com.galsaza.view.pagesmsccontent.veltabex.playlist.FragAddPlaylist
import app.image.ImageLoader
import java.lang.ref.WeakReference
import java.util.Locale
import app.ui.nav.FragmentNavigator
import veltabex.VeltabexManager
import res.Dimens
import res.Drawables
import res.Ids
import res.Images
import res.Layouts
import res.Strings
import res.Styles
import app.util.DrawableTextUtils
import app.locale2.CryptoUtils

/**
 * Both arguments may be null; a null or detached fragment leaves the window empty and never shown.
 */
class TrackActionPopup(private val musicList: LPPlayMusicList?, private val fragment: Fragment?) :
    PopupWindow(AppContext.context), View.OnClickListener {
    private var contentView: View? = null
    private var ivCover: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvArtist: TextView? = null
    private var tvFavorite: TextView? = null
    private var tvDelete: TextView? = null
    private var tvAddToPlaylist: TextView? = null
    private var tvGoToAlbum: TextView? = null
    private var tvCancel: TextView? = null
    /**
     * Only the list's first element; stays null when the list is null or empty.
     */
    private var currentItem: LPPlayItem? = null
    /**
     * Label updates and dismissal are posted here so they run on the main thread, whatever thread
     * the API callbacks arrive on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Stays false until checkFavoriteStatus succeeds, so after an error the favorite click takes
     * the create path.
     */
    private var isFavorite = false
    /**
     * Set by applyLikeState; the menuLike click uses it to choose between removing and adding the
     * list.
     */
    private var isLiked = false
    /**
     * Owned playlist id taken from FragVeltabexDetail; a non-empty value shows Delete and is
     * passed to deleteTracks.
     */
    private var albumId: String? = null
    /**
     * Set only when the current item is a VeltabexPlayItem; otherwise deleteTracks receives null.
     */
    private var playlistTrackId: String? = null

    private var goToArtist: TextView? = null
    private var addToQueue: TextView? = null
    private var goToAlbum: TextView? = null
    private var ivLine: View? = null
    private var rlLikeWrapper: View? = null
    private var playNext: TextView? = null

    init {
        // When this check fails, nothing below runs and the constructed object is simply
        // discarded.
        if (fragment != null && fragment.isAdded) {
            val inflater = LayoutInflater.from(AppContext.context)
            this.contentView = inflater.inflate(Layouts.trackMenuLayout, null)
            // Adds bottom padding when a navigation bar is present, so the menu sits above it.
            if (UiUtils.hasNavigationBar(fragment.activity)) {
                contentView?.setPadding(
                    0,
                    0,
                    0,
                    AppContext.resources.getDimensionPixelSize(Dimens.popupBottomPadding)
                )
            }
            this.setContentView(contentView)
            // With no background and MATCH_PARENT in both directions, the window covers the whole
            // screen and the inflated layout draws everything; disabling clipping lets it extend
            // past the screen bounds.
            this.setBackgroundDrawable(null)
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
            this.isClippingEnabled = false
            this.isOutsideTouchable = false
            this.isFocusable = true
            this.animationStyle = Styles.popupAnimationStyle
            // initViews must come first because setupListeners and loadData use the bound fields;
            // the window is shown last, after visibility and labels are set.
            initViews()
            setupListeners()
            loadData()
            this.showAtLocation(fragment.view, Gravity.BOTTOM, 0, 0)
        }
    }

    private fun initViews() {
        ivCover = contentView?.findViewById(Ids.trackCover)
        tvTitle = contentView?.findViewById(Ids.trackTitle)
        tvArtist = contentView?.findViewById(Ids.trackArtist)
        rlLikeWrapper = contentView?.findViewById(Ids.likeLayout)
        tvFavorite = contentView?.findViewById(Ids.menuLike)
        tvDelete = contentView?.findViewById(Ids.menuDelete)
        // tvGoToAlbum is bound to the menuFavorite id and works as the favorite toggle; goToAlbum,
        // bound below, is the album navigation entry.
        tvGoToAlbum = contentView?.findViewById(Ids.menuFavorite)
        tvAddToPlaylist = contentView?.findViewById(Ids.menuAddToPlaylist)
        goToArtist = contentView?.findViewById(Ids.menuGoToArtist)
        goToAlbum = contentView?.findViewById(Ids.menuGoToAlbum)
        playNext = contentView?.findViewById(Ids.menuPlayNext)
        addToQueue = contentView?.findViewById(Ids.menuAddToQueue)
        ivLine = contentView?.findViewById(Ids.menuDivider)
        tvCancel = contentView?.findViewById(Ids.menuCancel)
        // Delete and Cancel texts come from DrawableTextUtils by key, while the other labels come
        // from string resources.
        tvDelete?.text = DrawableTextUtils.getString("veltabex_Delete")
        tvGoToAlbum?.text = AppContext.getString(Strings.addToFavorites)
        tvAddToPlaylist?.text = AppContext.getString(Strings.addToPlaylist)
        goToArtist?.text = AppContext.getString(Strings.goToArtist)
        goToAlbum?.text = AppContext.getString(Strings.goToAlbum)
        playNext?.text = AppContext.getString(Strings.playNext)
        addToQueue?.text = AppContext.getString(Strings.addToQueue)
        tvCancel?.text = DrawableTextUtils.getString("playview_Cancel")
    }

    private fun setupListeners() {
        tvDelete?.setOnClickListener(this)
        tvFavorite?.setOnClickListener(this)
        tvGoToAlbum?.setOnClickListener(this)
        tvAddToPlaylist?.setOnClickListener(this)
        playNext?.setOnClickListener(this)
        addToQueue?.setOnClickListener(this)
        goToArtist?.setOnClickListener(this)
        goToAlbum?.setOnClickListener(this)
        tvCancel?.setOnClickListener(this)
    }

    private fun loadData() {
        // firstOrNull gives null for a null or empty list; the let block below is then skipped, so
        // title, artist, cover and the favorite lookup are left untouched.
        currentItem = musicList?.list?.firstOrNull()
        // The like row appears only when the player reports a song list medium.
        if (AppContext.playerManager.hasSongListMedium()) {
            rlLikeWrapper?.visibility = View.VISIBLE
        } else {
            rlLikeWrapper?.visibility = View.GONE
        }
        loadLikeState()
        // Delete becomes visible only inside FragVeltabexDetail with a non-empty owned playlist
        // id; otherwise it keeps the layout's own visibility.
        if (fragment is FragVeltabexDetail) {
            albumId = fragment.getOwnedPlaylistId()
            if (albumId?.isNotEmpty() == true) {
                tvDelete?.visibility = View.VISIBLE
            }
        }
        val header = musicList?.getHeader()
        // A header of type 4 hides the playlist, artist and album entries and skips the
        // play-next/queue branch entirely.
        if (header != null && header.headType == 4) {
            tvAddToPlaylist?.visibility = View.GONE
            goToArtist?.visibility = View.GONE
            goToAlbum?.visibility = View.GONE
        } else {
            if (!AppContext.isVeltabexDisabled && MusicSourceManager.getInstance()
                    .isSongListAllowed("Veltabex")
            ) {
                // Play Next needs version 15 support and Add to Queue needs version 16; either one
                // also shows the divider.
                if (VeltabexManager.isVersion15Supported()) {
                    ivLine?.visibility = View.VISIBLE
                    playNext?.visibility = View.VISIBLE
                }
                if (VeltabexManager.isVersion16Supported()) {
                    ivLine?.visibility = View.VISIBLE
                    addToQueue?.visibility = View.VISIBLE
                }
            }
        }
        currentItem?.let { item ->
            if (item is VeltabexPlayItem) {
                playlistTrackId = item.playlistTrackId
                // Items whose itemRealName is "NewReleaseDetailTracks" hide the go-to-album entry.
                if ("NewReleaseDetailTracks" == item.itemRealName) {
                    goToAlbum?.visibility = View.GONE
                }
            }
            tvTitle?.text = item.trackName
            // A null or empty artist hides the artist line instead of showing blank text.
            if (TextUtils.isEmpty(item.trackArtist)) {
                tvArtist?.visibility = View.GONE
            } else {
                tvArtist?.text = item.trackArtist
            }
            ImageLoader.loadImage(ivCover, item.trackImage, Images.defaultCover)
            // Shows a loading indicator for up to 10000 ms. Both callbacks hide it and schedule
            // the label update, so on error the favorite entry still becomes visible with its
            // default text.
            UiUtils.showLoading(fragment?.activity, 10000L)
            VeltabexApi.checkFavoriteStatus(
                "track",
                item.trackId,
                object : VeltabexApi.BooleanCallback {
                    override fun onError(ex: Exception) {
                        UiUtils.hideLoading(fragment?.activity)
                        scheduleFavoriteLabelUpdate()
                    }

                    override fun onSuccess(value: Boolean) {
                        UiUtils.hideLoading(fragment?.activity)
                        isFavorite = value
                        scheduleFavoriteLabelUpdate()
                    }
                })
        }
    }

    /**
     * Guarded on playerManager, the like state is applied inside a runOnMainThread block because
     * it changes views.
     */
    private fun loadLikeState() {
        if (AppContext.playerManager != null) {
            UiUtils.runOnMainThread { applyLikeState() }
        }
    }

    /**
     * Changes the icon and text only when the list is liked; otherwise the layout's defaults
     * remain.
     */
    private fun applyLikeState() {
        isLiked = AppContext.playerManager.isPlaylistLiked(musicList)
        if (isLiked) {
            tvFavorite?.setCompoundDrawablesWithIntrinsicBounds(
                AppContext.resources.getDrawable(Drawables.favoriteIcon), null, null, null
            )
            tvFavorite?.text = AppContext.getString(Strings.labelToggle)
        }
    }

    private fun scheduleFavoriteLabelUpdate() {
        mainHandler.post { applyFavoriteLabel() }
    }

    /**
     * Makes the favorite entry visible on both outcomes of the lookup; the icon and "favorited"
     * text are applied only when isFavorite is true.
     */
    private fun applyFavoriteLabel() {
        tvGoToAlbum?.visibility = View.VISIBLE
        if (isFavorite) {
            tvGoToAlbum?.setCompoundDrawablesWithIntrinsicBounds(
                AppContext.resources.getDrawable(Drawables.favoriteIcon), null, null, null
            )
            tvGoToAlbum?.text = AppContext.getString(Strings.labelFavorited)
        }
    }

    /**
     * Posting lets any pending label updates run before the window closes.
     */
    private fun scheduleDismiss() {
        mainHandler.post { this.dismiss() }
    }

    /**
     * Routes by view id; a null view gives a null id, which matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == Ids.menuDelete) {
            // Delete allows a longer loading timeout (15000 ms) than the favorite calls (10000
            // ms).
            UiUtils.showLoading(fragment?.activity, 15000L)
            // Uses the owned playlist id and the item's playlist track id; both outcomes hide
            // loading and dismiss, and only success notifies FragVeltabexDetail.
            VeltabexApi.deleteTracks(
                albumId,
                playlistTrackId,
                object : VeltabexApi.ItemsCallback {
                    override fun onError(ex: Throwable?, statusCode: Int) {
                        UiUtils.hideLoading(fragment?.activity)
                        scheduleDismiss()
                    }

                    override fun onSuccess(items: List<VeltabexBaseItem>?) {
                        UiUtils.hideLoading(fragment?.activity)
                        currentItem?.let { item ->
                            val position = item.trackSize
                            if (fragment is FragVeltabexDetail) {
                                fragment.updateItemAt(position)
                            }
                        }
                        scheduleDismiss()
                    }
                })
        } else if (id == Ids.menuFavorite) {
            UiUtils.showLoading(fragment?.activity, 10000L)
            // The state from the earlier lookup chooses remove or create; both use the "track_ids"
            // key with the current track id.
            if (isFavorite) {
                VeltabexApi.deleteFavorite("track_ids", currentItem?.trackId, object : VeltabexApi.ItemsCallback {
                    override fun onError(ex: Throwable?, statusCode: Int) {
                        UiUtils.hideLoading(fragment?.activity)
                        scheduleDismiss()
                    }

                    override fun onSuccess(items: List<VeltabexBaseItem>?) {
                        UiUtils.hideLoading(fragment?.activity)
                        scheduleDismiss()
                    }
                })
            } else {
                VeltabexApi.createFavorites("track_ids", currentItem?.trackId, object : VeltabexApi.ItemsCallback {
                    override fun onError(ex: Throwable?, statusCode: Int) {
                        // The failure toast is the track name, a space, and the failure text
                        // lowercased in the default locale, before loading is hidden.
                        CryptoUtils.showLongToast(
                            AppContext.context,
                            "" + currentItem?.trackName + " " + DrawableTextUtils.getString("veltabex_Added_failed").lowercase(
                                Locale.getDefault()
                            )
                        )
                        UiUtils.hideLoading(fragment?.activity)
                        scheduleDismiss()
                    }

                    override fun onSuccess(items: List<VeltabexBaseItem>?) {
                        // The success toast is the track name followed by the added-to-favorites
                        // text, unchanged in case.
                        CryptoUtils.showLongToast(
                            AppContext.context,
                            "" + currentItem?.trackName + " " + DrawableTextUtils.getString("veltabex_added_to_favorites")
                        )
                        UiUtils.hideLoading(fragment?.activity)
                        scheduleDismiss()
                    }
                })
            }
        } else if (id == Ids.menuAddToPlaylist) {
            // Builds a release item and a one-track list from the current item so FragAddPlaylist
            // (mode 2) can add this single track.
            val newReleases = VeltabexNewReleasesItem()
            newReleases.artist_name = currentItem?.trackArtist
            newReleases.title = currentItem?.trackName
            newReleases.id = currentItem?.trackId
            val detailTrack = NewReleaseDetailTracks()
            detailTrack.id = currentItem?.trackId
            detailTrack.title = currentItem?.trackName
            val addPlayListFragment = FragAddPlaylist()
            addPlayListFragment.setReleaseItem(newReleases)
            addPlayListFragment.setMode(2)
            addPlayListFragment.setTracks(listOf<VeltabexBaseItem>(detailTrack))
            val weakReference = WeakReference<Fragment>(addPlayListFragment)
            FragmentNavigator.replaceFragment(fragment, weakReference.get(), true)
            scheduleDismiss()
        } else if (id == Ids.menuGoToArtist) {
            // Opens the detail page in artist mode, keyed by the track's artist name and id.
            val detailFragment = FragVeltabexDetail()
            detailFragment.setArtistMode(true)
            val item = VeltabexNewReleasesItem()
            item.artist_name = currentItem?.trackArtist
            item.artist_id = currentItem?.artistId
            detailFragment.setCurrentItem(item)
            FragmentNavigator.replaceFragment(fragment, detailFragment, true)
            scheduleDismiss()
        } else if (id == Ids.menuGoToAlbum) {
            // Opens the detail page as an album (itemType 2), using the track image as the album's
            // large image.
            val detailFragment = FragVeltabexDetail()
            val item = VeltabexNewReleasesItem()
            item.title = currentItem?.albumName
            item.artist_name = currentItem?.trackArtist
            item.artist_id = currentItem?.artistId
            item.id = currentItem?.albumId
            item.image_large = currentItem?.trackImage
            item.itemType = 2
            detailFragment.setCurrentItem(item)
            FragmentNavigator.replaceFragment(fragment, detailFragment, true)
            scheduleDismiss()
        } else if (id == Ids.menuPlayNext) {
            // Play Next and Add to Queue hand the whole musicList to the player, not just
            // currentItem.
            AppContext.playerManager?.playNext(fragment?.activity, musicList)
            scheduleDismiss()
        } else if (id == Ids.menuAddToQueue) {
            AppContext.playerManager?.addToQueue(fragment?.activity, musicList)
            scheduleDismiss()
        } else if (id == Ids.menuCancel) {
            scheduleDismiss()
        } else if (id == Ids.menuLike) {
            // Toggles the like on the whole list based on the state read in applyLikeState, then
            // dismisses without waiting for a result.
            if (isLiked) {
                AppContext.playerManager.removeFromFavorites(musicList)
            } else {
                AppContext.playerManager.addToFavorites(musicList)
            }
            scheduleDismiss()
        }
    }

    companion object Launcher {
        /**
         * A null list skips the quality step; the constructor is still called and shows the popup
         * only if the fragment is attached.
         */
        fun show(musicList: LPPlayMusicList?, fragment: Fragment?) {
            if (musicList != null) {
                musicList.header?.let { header ->
                    header.quality = VeltabexManager.getQualityCode()
                    // Fall back to the session's streaming quality when no quality code is set
                    if (header.quality == null || header.quality.isEmpty()) {
                        header.quality = VeltabexSession.getInstance().streamingQuality.toString()
                    }
                }
            }
            TrackActionPopup(musicList, fragment)
        }
    }
}
