/*
 * Shows the tracks of one Veltabex album, artist or playlist in a pull-to-refresh list under a
 * header filled from the current item. The list is loaded through VeltabexApi. Results come back
 * on a callback, are applied to the adapter on the main thread, and then the header is refreshed.
 * Playlists are read in pages of 100, and a full page turns on load-more. The "more" menu first
 * asks the server whether the item is a favourite or a subscribed playlist, then shows an options
 * dialog built from that answer. Each option starts a favourite, subscription, rename, privacy,
 * delete or navigation action. Play, shuffle and row taps build a Veltabex queue source and hand
 * it to the playback queue.
 */
package com.galsaza.view.pagesmsccontent.veltabex.detail

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import wrapper.HeaderWrapperAdapter
import app.cache.MusicDirectoryCache
import core.AppContext
import app.locale2.JsonUtils
import app.locale2.CryptoUtils
import app.login.PlayListBuilder
import app.veltabex.VeltabexApi
import app.veltabex.VeltabexSession
import app.veltabex.VeltabexUrls
import app.res.R
import veltabex.VeltabexManager
import app.config2.ThemeColors
import app.ui.nav.FragmentNavigator
import app.upnp.QueueActions
import app.util.DrawableTextUtils
import com.zentalia.lpmsrecyclerview.LPRecyclerView
import com.zentalia.utils.UiUtils
import com.zentalia.widget.CustomDetailView
import com.galsaza.app.ZentaliaApplication
import com.galsaza.model.AlbumInfo
import com.galsaza.model.PresetModeItem
import com.galsaza.model.SongOptionItem
import com.galsaza.model.menuslide.MessageMenuObject
import com.galsaza.model.menuslide.MessageMenuType
import com.galsaza.model.veltabex.VeltabexBaseItem
import com.galsaza.model.veltabex.VeltabexPlaylistItem
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailTracks
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem
import com.galsaza.model.veltabex.observable.MessageItem
import com.galsaza.model.veltabex.observable.MessageType
import com.galsaza.model.veltabex.observable.VeltabexObervableInstaller
import com.galsaza.model.veltabex.playlist.PlaylistDetailItem
import com.galsaza.utils.DateTimeUtils
import com.galsaza.utils.StringUtils
import com.galsaza.view.dlg.ActionDialog
import com.galsaza.view.dlg.CreatePlaylistDialog
import com.galsaza.view.dlg.ListDialogBuilder
import com.galsaza.view.pagesmsccontent.veltabex.BiographyActivity
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexDescription
import com.galsaza.view.pagesmsccontent.veltabex.TabVeltabexMgtActivity
import java.util.ArrayList
import java.util.Locale
import java.util.Observable
import java.util.Random
import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase

/**
 * Detail page for one Veltabex album, artist or playlist, chosen by the type of currentItem and the
 * artist flag. setCurrentItem, setArtistMode and setFromMyPlaylist must be called before
 * onCreateView, because initView reads them once to pick the layout type, the load-more setting
 * and the header.
 */
class FragVeltabexDetail : FragVeltabexBase(), View.OnTouchListener {

    private var detailView: CustomDetailView? = null
    private var recyclerView: LPRecyclerView? = null
    private var adapter: VeltabexDetailAdapter? = null
    private var wrapperAdapter: HeaderWrapperAdapter? = null

    /**
     * When true, the next result set is appended to the adapter instead of replacing it. Load-more
     * sets it and pull-to-refresh clears it.
     */
    private var loadingMore = false
    var isArtist = false
        private set
    /**
     * Stops the album cover from being set again each time updateHeader runs after a successful
     * load. Only the first non-empty image_large is used.
     */
    private var coverLoaded = false
    private var fromMyPlaylist = false
    /**
     * True when the first loaded row is a track. It decides whether the play and shuffle menus are
     * shown.
     */
    private var isPlayable = false
    /**
     * Page number for playlist loading. The request offset is pageIndex * 100, so page 2 starts at
     * row 200.
     */
    private var pageIndex = 0
    private var currentItem: VeltabexBaseItem? = null

    var mConfirmDialog: ActionDialog? = null
        private set
    var mNameDialog: CreatePlaylistDialog? = null
        private set

    /**
     * Every adapter and header update from network callbacks is posted through this handler, so
     * views are only touched on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // === Public setters ===

    fun setCurrentItem(item: VeltabexBaseItem?) {
        currentItem = item
    }

    fun setFromMyPlaylist(flag: Boolean) {
        fromMyPlaylist = flag
    }

    fun setArtistMode(flag: Boolean) {
        isArtist = flag
    }

    // Go to a particular position in the list view to play
    fun playTrackAt(position: Int) {
        // Tracks come only from the first section of the adapter data. A missing adapter, section
        // or list ends the call quietly, as does a position past the end.
        val data = adapter?.data?.firstOrNull()?.data ?: return
        if (data.size <= position) return

        val song = data[position]
        val sourceItem = SourceItemBase()

        var albumName: String? = ""
        // A null item, or one of any other type, matches neither branch. albumName then stays
        // empty and SearchUrl is not set.
        currentItem.let { item ->
            if (item is VeltabexNewReleasesItem) {
                albumName = item.title
                sourceItem.SearchUrl = VeltabexUrls.getAlbumUrl(item.id)
            } else if (item is VeltabexPlaylistItem) {
                albumName = item.name
                // Playlists are always queued from offset 0 with a limit of 500, whatever page the
                // list has loaded.
                sourceItem.SearchUrl = VeltabexUrls.getPlaylistUrl(0, 500, item.id, "tracks")
            }
        }
        sourceItem.PicUrl = currentItem?.imageUrl

        // Alarm entries are named "album-track". For example, album "Live" and track "Intro" give
        // "Live-Intro".
        val songDisplayName = "$albumName-${song.title}"

        // A track the service marks as not displayable is never queued. A toast is shown instead,
        // with the track title filled into the display string.
        if (!song.displayable()) {
            ZentaliaApplication.instance.showToast(
                activity, true,
                String.format(
                    DrawableTextUtils.getDisplayString("veltabex_Playing_____n_The_rights_holders_have_not_made_the_streaming_of_this_track_possible_n_The_righ"),
                    song.title
                )
            )
        } else {
            sourceItem.Source = "Veltabex"
            sourceItem.Name = albumName
            sourceItem.Quality = "" + VeltabexSession.getInstance().streamingQuality
            sourceItem.requestQuality = VeltabexManager.getQualityCode()
            sourceItem.isLogin = 0
            val userInfo = VeltabexSession.getInstance().userInfo
            if (userInfo != null) {
                sourceItem.userID = userInfo.username
                if ("Auto_Define" == userInfo.msg)
                    // isLogin becomes 1 only when the session user's msg is exactly "Auto_Define".
                    // Otherwise it stays 0, including when there is no user.
                    sourceItem.isLogin = 1
            }
            sourceItem.sourceVersion = "1.0"
            // LastPlayIndex is one-based, so tapping position 2 sends "3".
            sourceItem.LastPlayIndex = (position + 1).toString()

            // In alarm mode the source is stored as an alarm and nothing is played. In that case
            // the recently-played cache is not updated either.
            if (bAlarmMode) {
                sourceItem.Name = songDisplayName
                setAlarm(sourceItem)
            } else {
                // One placeholder album entry per track
                val albums = ArrayList<AlbumInfo>()
                // The queue gets as many empty AlbumInfo entries as there are tracks, so the start
                // position still lines up with the track list.
                for (i in data.indices) {
                    albums.add(AlbumInfo())
                }

                // Save the playlist to cache for later recently playing
                MusicDirectoryCache.getInstance().addMusicToDirectory(
                    "Recently played", "favorite",
                    PlayListBuilder.buildVeltabexSearchList(currentItem, sourceItem.SearchUrl)
                )

                // Starts playback from the tapped position, then shows the three-second waiting
                // indicator.
                QueueActions.playAlbumList(sourceItem, albums, position)
                withWaiting3sShowing()
            }
        }
    }

    fun updateItemAt(rapidPos: Int) {
        // Removes one row from the adapter. The caller passes the adapter position to drop.
        adapter?.removeItem(rapidPos)
    }

    /**
     * Fills the header from currentItem. It runs once from initView with whatever the item already
     * holds, and again after every successful load.
     */
    fun updateHeader() {
        detailView?.setSubTitleVisible(true)

        val item = currentItem
        if (item is VeltabexPlaylistItem) {
            detailView?.setTitle(item.name ?: "")
            detailView?.setCover(item.image_large)

            // A non-numeric tracks_count shows as 0, while "12" shows as 12 followed by the tracks
            // label.
            val trackCount = if (CryptoUtils.isNumeric(item.tracks_count)) item.tracks_count?.toInt() ?: 0 else 0
            detailView?.setSubTitle("$trackCount ${DrawableTextUtils.getDisplayString("veltabex_Tracks")}",
                                   R.drawable.nav_ic_account_subscription_normal_focused)

            detailView?.setSubTitle1(DateTimeUtils.formatDuration(item.duration),
                                    R.drawable.play_ic_play_next_focused)

            // Collaborative takes precedence over public: a playlist flagged both is shown as
            // collaborative. Anything else is private. updatePlaylistSettings uses the same order.
            val privacyStatus = if (item.is_collaborative)
                DrawableTextUtils.getDisplayString("veltabex_Collaborative")
            else if (item.is_public)
                DrawableTextUtils.getDisplayString("veltabex_Public")
            else
                DrawableTextUtils.getDisplayString("veltabex_Private")
            detailView?.setSubTitle2(privacyStatus, R.drawable.device_ic_network)

        } else if (item is VeltabexNewReleasesItem) {
            if (item.image_large != null && item.image_large.isNotEmpty()) {
                if (!coverLoaded) {
                    detailView?.setCover(item.image_large)
                    coverLoaded = true
                }
            }

            if (isArtist) {
                detailView?.setTitle(item.artist_name ?: "")
                val count = item.artist_albums_count
                // The singular key is used for 0 or 1 albums, and the plural key, lowercased, for
                // 2 or more. For example, 3 gives "3 " plus the lowercased plural label.
                detailView?.setSubTitle("$count ${if (count <= 1) DrawableTextUtils.getDisplayString("veltabex_album")
                       else DrawableTextUtils.getDisplayString("veltabex_Albums").lowercase(Locale.ROOT)}", R.drawable.veltabex_ic_album_explicit)
            } else {
                // detail
                val detail = StringBuilder()
                val genreName = if (item.genre_name != null) item.genre_name else ""
                detail.append(genreName)
                val releaseDateOriginal = item.release_date_original
                if (releaseDateOriginal != null) {
                    // Only the first dash-separated part of release_date_original is shown, as the
                    // year. It is joined to the genre with " · ", or shown alone when the genre is
                    // empty.
                    val parts = releaseDateOriginal.split("-")
                    val year = parts[0]
                    if (year.isNotEmpty()) {
                        if (detail.isEmpty()) {
                            detail.append(year)
                        } else {
                            detail.append(" · ")
                            detail.append(year)
                        }
                    }
                }
                detailView?.setDetailInfoVisible(true)
                detailView?.setDetailInfo(detail.toString())

                detailView?.setTitle(item.title ?: "")
                detailView?.setSubTitle("${item.media_count} ${DrawableTextUtils.getDisplayString("veltabex_Disc")}", R.drawable.veltabex_ic_album_explicit)

                detailView?.setSubTitle1("${item.tracks_count} ${DrawableTextUtils.getDisplayString("veltabex_Tracks")}", R.drawable.nav_ic_account_subscription_normal_focused)

                detailView?.setSubTitle2(DateTimeUtils.formatDuration(item.duration), R.drawable.play_ic_play_next_focused)
            }
        }
    }

    // Applies loaded results to the adapter on the main thread
    @SuppressLint("NotifyDataSetChanged")
    fun postResults(results: List<VeltabexDetailAdapter.VeltabexDetailData>?) {
        mainHandler.post {
            // Ends the refresh or load-more spinner. It is passed the item count from before the
            // new results are applied.
            recyclerView?.refreshComplete(adapter?.itemCount ?: 0)

            if (loadingMore)
                // On load-more only the first section of the new page is appended. A refresh
                // replaces the whole list, and a null result from an error clears it.
                adapter?.appendData(results?.firstOrNull())
            else
                adapter?.setDataList(results?.toMutableList())

            // Load-more stays on only for playlists whose latest page came back full. 100 rows
            // means there may be more, while 73 means the end was reached. This matches the page
            // size of 100 used in loadData.
            val loadMore = (results?.firstOrNull()?.data?.size ?: 0) >= 100 && currentItem is VeltabexPlaylistItem
            recyclerView?.setLoadMoreEnabled(loadMore)

            // Play and shuffle are only offered when the list holds tracks
            val firstActualItem = adapter?.data?.firstOrNull()?.data?.firstOrNull()
            isPlayable = firstActualItem is NewReleaseDetailTracks
                  || firstActualItem is PlaylistDetailItem

            // The menu-one button is hidden again after each load, whatever initView set.
            detailView?.setMenuOneVisible(false)
            detailView?.setMenuPlayVisible(isPlayable)
            detailView?.setMenuShuffleVisible(isPlayable)

            // The header wrapper is notified as well, because the list shows wrapperAdapter rather
            // than the inner adapter.
            wrapperAdapter?.notifyDataSetChanged()
            updateEmptyView()
        }
    }

    /**
     * Returns the playlist id only when the logged-in account's userId equals the playlist's
     * owner_id exactly. Albums, other users' playlists and a null item give "".
     */
    fun getOwnedPlaylistId(): String {
        val item = currentItem
        if (item != null && item is VeltabexPlaylistItem) {
            if (VeltabexApi.getLoginAccount().userId == item.owner_id)
                return item.id
        }
        return ""
    }

    /**
     * Bottom dialog
     */
    override fun showDlg(pView: View?) {
        // Builds a single AlbumInfo describing the page's own item for the options dialog, then
        // shows that dialog at the bottom of the screen.
        val item = currentItem
        if (item != null) {
            val albums = ArrayList<AlbumInfo>()

            var info = AlbumInfo()
            if (item is VeltabexNewReleasesItem) {

                if (isArtist) {
                    info.title = item.artist_name
                    info.albumArtURI = item.image_large
                } else {
                    info.title = item.title
                    info.artist = item.artist_name
                    info.albumArtURI = item.image_large
                }
            } else if (item is VeltabexPlaylistItem) {
                info.title = item.name
                info.artist = "By " + item.owner_name
                // Playlists use the first image in image_large as artwork. Albums and artists use
                // image_large directly.
                info.albumArtURI = item.image_large?.get(0)
            }
            albums.add(info)

            // The order matters: album info and the favourite flag are set before initOptionList,
            // which reads bFavorites to pick the favourite or subscribe entry.
            setAlbumInfos(albums, 0)
            setWiiMFavorite(false)
            initOptionList()
            dlgSongOptions.setVisibleOptions(moptionList)

            dlgSongOptions.showAtLocation(pView, Gravity.CENTER or Gravity.BOTTOM, 0, 0)
            dlgSongOptions.setCancelListener {
                // Clearing bShowDlg here and in the item listener lets the next favourite check
                // know that no dialog is waiting.
                bShowDlg = false
                dlgSongOptions.dismiss()
            }
            dlgSongOptions.setItemListener { position, options ->
                bShowDlg = false
                // A tap is acted on only when the position lies inside the option list, and the
                // entry is cast to SongOptionItem before dispatch.
                if ((options?.size ?: 0) > position) {
                    onSongOptionClick(position, options!![position] as SongOptionItem)
                }
                dlgSongOptions.dismiss()
            }
        }
    }

    private fun onSongOptionClick(position: Int, optionItem: SongOptionItem) {
        val item = currentItem
        if (item != null) {
            if (item is VeltabexNewReleasesItem) {
                // In artist mode the choice goes by list position. initOptionList puts the
                // favourite entry at 0 and the biography entry at 1. The other branches go by
                // option_Type.
                if (isArtist) {
                    when (position) {
                        0 -> {
                            if (bFavorites)
                                removeFromFavorites("artist_ids", item.artist_id, MessageType.Type_Delete_Artist)
                            else
                                addToFavorites("artist_ids", item.artist_id, item.artist_name, MessageType.Type_Add_Artist)
                        }
                        1 -> {
                            val intent = Intent(activity, BiographyActivity::class.java)
                            intent.putExtra("BiographyActivity", item.biography_content)
                            startActivity(intent)
                        }
                    }
                } else {
                    when (optionItem.option_Type) {
                        // For albums, the option_Type values 3, 4, 6 and 7 match the favourite,
                        // add-to-playlist, see-artist and description entries built in
                        // initOptionList.
                        3.toByte() -> {
                            if (bFavorites)
                                removeFromFavorites("album_ids", item.id, MessageType.Type_Delete_Albums)
                            else
                                addToFavorites("album_ids", item.id, item.title, MessageType.Type_Add_Albums)
                        }
                        4.toByte() -> {
                            val intent = Intent(activity, TabVeltabexMgtActivity::class.java)
                            // The management activity receives the album and, when loaded, a copy
                            // of the first section's tracks as an ArrayList.
                            intent.putExtra("TabVeltabexMgtActivity_data_item", item)
                            val data = adapter?.data?.firstOrNull()?.data
                            if (data != null) {
                                val tracks = ArrayList<VeltabexBaseItem>()
                                tracks.addAll(data)
                                intent.putExtra("TabVeltabexMgtActivity_tracks", tracks)
                            }
                            startActivity(intent)
                        }
                        6.toByte() -> {
                            // Opens the artist page by round-tripping the album through JSON to
                            // get a separate copy. The copy's image_large is blanked, so the
                            // shared item keeps its cover. If the copy fails, the new page gets no
                            // item.
                            val quobuzDetail = FragVeltabexDetail()
                            val json = JsonUtils.toJson(item)
                            val noArtItem = JsonUtils.fromJson(json, VeltabexNewReleasesItem::class.java)
                            if (noArtItem != null) {
                                noArtItem.image_large = ""
                                quobuzDetail.setCurrentItem(noArtItem)
                            }
                            quobuzDetail.setArtistMode(true)

                            FragmentNavigator.replaceFragment(this@FragVeltabexDetail, quobuzDetail, true)
                        }
                        7.toByte() -> {
                            val description = FragVeltabexDescription()
                            description.setReleaseItem(item)
                            FragmentNavigator.replaceFragment(this@FragVeltabexDetail, description, true)
                        }
                    }
                }
            } else if (item is VeltabexPlaylistItem) {
                // Own playlists map 3, 4 and 5 to rename, privacy and delete. For other users'
                // playlists the single entry unsubscribes, after a confirmation, when already
                // subscribed, and subscribes otherwise.
                if (isOwnPlaylist()) {
                    when (optionItem.option_Type) {
                        3.toByte() -> showNewPlaylistDialog()
                        4.toByte() -> showPrivacyDialog()
                        5.toByte() -> showDeleteConfirm()
                    }
                } else {
                    if (bFavorites)
                        showDeleteConfirm()
                    else
                        subscribeToPlaylist()
                }
            }
        }
    }

    /**
     * Opens the options dialog for the "more" menu. It sets bShowDlg, shows a loading dialog and
     * starts the favourite check for the item type. That check hides the loading dialog and calls
     * showDlg with bFavorites set. Any other item type, or no item, just hides the loader.
     */
    private fun playAll() {
        bShowDlg = true
        ZentaliaApplication.instance.toggleLoadingDialog(
            activity, true,
            DrawableTextUtils.getDisplayString("veltabex_Loading____")
        )
        val item = currentItem
        if (item != null) {
            if (item is VeltabexPlaylistItem) {
                checkPlaylistFavorite()
            } else if (item is VeltabexNewReleasesItem) {
                if (isArtist) checkArtistOrAlbumFavorite("artist", item.artist_id)
                else checkArtistOrAlbumFavorite("album", item.id)
            } else ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
        } else ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
    }

    private fun playAlbumList() {
        // Converts every loaded track into an AlbumInfo and queues them as a preset. An empty or
        // missing list does nothing. Rows that are neither kind of track are left out.
        val items = adapter?.data?.firstOrNull()?.data
        if (items != null && items.isNotEmpty()) {
            val albums = ArrayList<AlbumInfo>()
            for (album in items) {
                if (album is NewReleaseDetailTracks) {
                    var albumId: String? = ""
                    var artistName: String? = ""
                    var artistId: String? = ""
                    currentItem?.let { detailItem ->
                        if (detailItem is VeltabexNewReleasesItem) {
                            albumId = detailItem.id
                            artistName = detailItem.artist_name
                            artistId = detailItem.artist_id
                        }
                    }
                    val imageUrl = currentItem?.imageUrl
                    // Album tracks are tagged with the album's id, artist name and artist id from
                    // currentItem, along with its image and title.
                    val item = album.convertAlbums(album, imageUrl, currentItem?.title, albumId, artistName, artistId)
                    albums.add(item)
                } else if (album is PlaylistDetailItem) {
                    val dtItem = album.convertAlbums(album)
                    if (dtItem != null) {
                        val item = currentItem
                        if (item != null && item is VeltabexPlaylistItem) {
                            dtItem.album = item.name
                            // AlbumId is only filled when the playlist id is all digits. Otherwise
                            // the converted item keeps whatever convertAlbums set.
                            if (StringUtils.isDigitsOnly(item.id))
                                dtItem.AlbumId = item.id
                        }
                        albums.add(dtItem)
                    }
                }
            }

            val presetItem = PresetModeItem()
            presetItem.activity = activity
            presetItem.parent = cview
            presetItem.search_id = 0L
            presetItem.Url = ""
            presetItem.search_page = 0
            presetItem.page_count = 0
            presetItem.albumlist = albums
            presetItem.sourceType = "Veltabex"
            presetItem.Metadata = null
            presetItem.isRadio = false

            val item = currentItem
            if (item != null) {
                if (item is VeltabexNewReleasesItem) {
                    presetItem.title = item.title
                    presetItem.queueName = presetItem.title
                    // The search URL is passed through convertVeltabexSrc for the current device
                    // before it is stored on the preset.
                    presetItem.searchUrl = VeltabexManager.convertVeltabexSrc(ZentaliaApplication.instance.currentDevice, VeltabexUrls.getAlbumUrl(item.id))
                } else if (item is VeltabexPlaylistItem) {
                    presetItem.title = item.name
                    presetItem.queueName = presetItem.title
                    presetItem.searchUrl = VeltabexManager.convertVeltabexSrc(ZentaliaApplication.instance.currentDevice, VeltabexUrls.getPlaylistUrl(0, 500, item.id, "tracks"))
                }
            }
            presetItem.strImgUrl = if (currentItem != null) currentItem?.imageUrl else null

            doPresetAlbums(presetItem)
        }
    }

    /**
     * Sends the load request that fits the item type. Artist mode loads the artist detail, other
     * albums load the album detail, and playlists load 100 rows from offset pageIndex * 100. Every
     * path reports to dataCallback.
     */
    private fun loadData() {
        currentItem?.let { item ->
            when (item) {
                is VeltabexNewReleasesItem -> {
                    if (isArtist) VeltabexApi.loadArtistDetail(item, dataCallback)
                    else VeltabexApi.getAlbumDetail(item, dataCallback)
                }
                is VeltabexPlaylistItem -> VeltabexApi.loadPlaylistDetails(item, pageIndex * 100, 100, dataCallback)
            }
        }
    }

    /**
     * Both outcomes go through postResults, so the spinner always stops. On success, the header
     * refresh is posted after the results and therefore runs after them on the main thread.
     */
    private val dataCallback = object : VeltabexApi.DetailCallback {
        override fun onError(e: Throwable?, code: Int) {
            postResults(null)
        }

        override fun onSuccess(data: List<VeltabexDetailAdapter.VeltabexDetailData>?) {
            postResults(data)
            mainHandler.post { updateHeader() }
        }
    }

    /**
     * Adds the id to the server favourites under the given key, such as "album_ids" or
     * "artist_ids". On success it broadcasts addType to observers and shows "<name> added" text.
     * On failure it shows the failure text with the name.
     */
    private fun addToFavorites(type: String, id: String, name: String, addType: MessageType) {
        VeltabexApi.createFavorites(type, id, object : VeltabexApi.ItemsCallback {
            override fun onError(e: Throwable?, errorCode: Int) {
                UiUtils.runOnMainThread {
                    val msg = DrawableTextUtils.getDisplayString("veltabex_Added_failed").lowercase(Locale.ROOT)
                    ZentaliaApplication.instance.showToast(activity, true, "$name $msg")
                }
            }

            override fun onSuccess(list: List<VeltabexBaseItem>?) {
                UiUtils.runOnMainThread {
                    VeltabexObervableInstaller.me().notifyVeltabexStatus(MessageItem(addType))
                    val msg = DrawableTextUtils.getDisplayString("veltabex_added_to_favorites").lowercase(Locale.ROOT)
                    ZentaliaApplication.instance.showToast(activity, true, "$name $msg")
                }
            }
        })
    }

    /**
     * Failures are silent here. On success only the deleteType message is broadcast, with no
     * toast.
     */
    private fun removeFromFavorites(type: String, id: String, deleteType: MessageType) {
        VeltabexApi.deleteFavorite(type, id, object : VeltabexApi.ItemsCallback {
            override fun onError(e: Throwable?, errorCode: Int) { }
            override fun onSuccess(list: List<VeltabexBaseItem>?) {
                VeltabexObervableInstaller.me().notifyVeltabexStatus(MessageItem(deleteType))
            }
        })
    }

    private fun checkArtistOrAlbumFavorite(type: String, id: String?) {
        // Without an id the server is not asked. The dialog opens at once as not-a-favourite,
        // provided a dialog is still wanted.
        if (id == null || id.isEmpty()) {
            ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
            if (!bShowDlg) return
            bFavorites = false
            showDlg(cview)
            return
        }
        VeltabexApi.checkFavoriteStatus(type, id, object : VeltabexApi.BooleanCallback {
            override fun onError(e: Exception?) {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
                // The result is dropped when bShowDlg has already been cleared, so a late answer
                // does not reopen a dialog that is no longer pending.
                if (!bShowDlg) return
                UiUtils.runOnMainThread {
                    bFavorites = false
                    showDlg(cview)
                }
            }

            override fun onSuccess(isExists: Boolean) {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
                if (!bShowDlg) return
                UiUtils.runOnMainThread {
                    bFavorites = isExists
                    showDlg(cview)
                }
            }
        })
    }

    private fun checkPlaylistFavorite() {
        // Playlist subscription is worked out from the user's playlist list: the page counts as a
        // favourite when that list contains its id.
        VeltabexApi.getUserPlaylistsCached(false, object : VeltabexApi.ItemsCallback {
            override fun onError(e: Throwable?, errorCode: Int) {
                UiUtils.runOnMainThread {
                    ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
                    if (!bShowDlg) return@runOnMainThread
                    bFavorites = false
                    showDlg(cview)
                }
            }

            override fun onSuccess(playlists: List<VeltabexBaseItem>?) {
                UiUtils.runOnMainThread {
                    ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null)
                    if (!bShowDlg) return@runOnMainThread
                    bFavorites = containsCurrentPlaylist(playlists)
                    showDlg(cview)
                }
            }
        })
    }

    // True when the list holds a playlist with the same id as the shown one
    private fun containsCurrentPlaylist(playlists: List<VeltabexBaseItem>?): Boolean {
        // A null list, or one holding no playlist with the current id, gives false. Rows that are
        // not playlists are skipped.
        if (playlists != null) {
            for (playlist in playlists) {
                if (playlist is VeltabexPlaylistItem) {
                    if (playlist.id == currentItem?.id)
                        return true
                }
            }
        }
        return false
    }

    private fun subscribeToPlaylist() {
        // onError does nothing, so a failed subscribe leaves the page unchanged. Success shows the
        // playlist name with the subscribed text.
        VeltabexApi.subscribe(currentItem?.id, object : VeltabexApi.ItemsCallback {
            override fun onError(e: Throwable?, errorCode: Int) { }

            override fun onSuccess(list: List<VeltabexBaseItem>?) {
                UiUtils.runOnMainThread {
                    ZentaliaApplication.instance.showToast(activity, true,
                        currentItem?.name + " " + DrawableTextUtils.getDisplayString("veltabex_has_been_subscription"))
                }
            }
        })
    }

    private fun unsubscribeFromPlaylist() {
        VeltabexApi.unsubscribe(currentItem?.id, object : VeltabexApi.ItemsCallback {
            override fun onError(e: Throwable?, errorCode: Int) { }
            override fun onSuccess(list: List<VeltabexBaseItem>?) {
                // The delete broadcast and the back navigation only happen when the page was
                // opened from the user's own playlists.
                if (fromMyPlaylist) {
                    VeltabexObervableInstaller.me().notifyVeltabexStatus(MessageItem(MessageType.Type_Delete_Playlist))
                    FragmentNavigator.popBackStack(this@FragVeltabexDetail)
                }
            }
        })
    }

    private fun deleteOwnPlaylist() {
        VeltabexApi.deletePlaylist(currentItem?.id, object : VeltabexApi.ItemsCallback {
            override fun onError(e: Throwable?, errorCode: Int) { }
            override fun onSuccess(list: List<VeltabexBaseItem>?) {
                // As with unsubscribing, the delete broadcast and the closing of this page depend
                // on fromMyPlaylist.
                if (fromMyPlaylist) {
                    VeltabexObervableInstaller.me().notifyVeltabexStatus(MessageItem(MessageType.Type_Delete_Playlist))
                    FragmentNavigator.popBackStack(this@FragVeltabexDetail)
                }
            }
        })
    }

    private fun isOwnPlaylist(): Boolean {
        val session = VeltabexSession.getInstance()
        val userInfo = session.userInfo
        val item = currentItem

        if (userInfo != null && item is VeltabexPlaylistItem) {
            // Counts as the user's own when owner_name is contained in the username or the login,
            // or owner_id is contained in the user id. These are substring checks, unlike the
            // exact userId match in getOwnedPlaylistId.
            return (userInfo.username?.contains(item.owner_name) == true
                   || userInfo.login?.contains(item.owner_name) == true
                   || userInfo.id?.contains(item.owner_id) == true)
        }
        return false
    }

    override fun initOptionList() {
        // When the base class reports no more-dialog, the previous option list is left as it was.
        if (!hasMoreDialog()) return

        // The list is rebuilt from empty on every call, so it follows the current bFavorites and
        // ownership each time the dialog opens.
        if (moptionList == null) moptionList = ArrayList()
        moptionList.clear()
        if (isArtist) {
            val favouriteItem = SongOptionItem()
            favouriteItem.bVisible = true
            favouriteItem.bEnable = true
            // Artist entries carry types 3 and 4, but clicks on them are matched by position in
            // onSongOptionClick.
            favouriteItem.option_Type = 3
            if (bFavorites) {
                favouriteItem.icon_ID = R.drawable.veltabex_ic_favorite_album
                favouriteItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Delete_from_Favorites")
            } else {
                favouriteItem.icon_ID = R.drawable.veltabex_ic_following_album
                favouriteItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Add_to_Favorites")
            }
            moptionList.add(favouriteItem)

            val goToArtistItem = SongOptionItem()
            goToArtistItem.bVisible = true
            goToArtistItem.bEnable = true
            goToArtistItem.option_Type = 4
            goToArtistItem.icon_ID = R.drawable.veltabex_ic_vienna
            goToArtistItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Biography")
            moptionList.add(goToArtistItem)

        } else {
            val item = currentItem
            if (item is VeltabexNewReleasesItem) {
                val favouritesItem = SongOptionItem()
                favouritesItem.bVisible = true
                favouritesItem.bEnable = true
                favouritesItem.option_Type = 3
                if (bFavorites) {
                    favouritesItem.icon_ID = R.drawable.veltabex_ic_favorite_album
                    favouritesItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Delete_from_Favorites")
                } else {
                    favouritesItem.icon_ID = R.drawable.veltabex_ic_following_album
                    favouritesItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Add_to_Favorites")
                }
                moptionList.add(favouritesItem)

                val addPlaylistItem = SongOptionItem()
                addPlaylistItem.bVisible = true
                addPlaylistItem.bEnable = true
                addPlaylistItem.option_Type = 4
                addPlaylistItem.icon_ID = R.drawable.veltabex_ic_add_playlists
                addPlaylistItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Add_to_Playlists")
                moptionList.add(addPlaylistItem)

                val goToArtistItem = SongOptionItem()
                goToArtistItem.bVisible = true
                goToArtistItem.bEnable = true
                goToArtistItem.option_Type = 6
                goToArtistItem.icon_ID = R.drawable.veltabex_ic_contact
                goToArtistItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_See_Artist")
                moptionList.add(goToArtistItem)

                val albumDescItem = SongOptionItem()
                albumDescItem.bVisible = true
                albumDescItem.bEnable = true
                albumDescItem.option_Type = 7
                albumDescItem.icon_ID = R.drawable.setting_ic_artist
                albumDescItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Description")
                moptionList.add(albumDescItem)
            } else if (item is VeltabexPlaylistItem) {
                // Own playlists get rename, privacy and delete entries. Other playlists get one
                // subscribe or unsubscribe entry, both with type 3.
                if (isOwnPlaylist()) {
                    val nameItem = SongOptionItem()
                    nameItem.bVisible = true
                    nameItem.bEnable = true
                    nameItem.option_Type = 3
                    nameItem.icon_ID = R.drawable.pc_ic_rename
                    nameItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Edit_name_of_playlist")
                    moptionList.add(nameItem)

                    val privacyItem = SongOptionItem()
                    privacyItem.bVisible = true
                    privacyItem.bEnable = true
                    privacyItem.option_Type = 4
                    privacyItem.icon_ID = R.drawable.alexaguide_ic_edit
                    privacyItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Edit_confidentiality")
                    moptionList.add(privacyItem)

                    val deleteItem = SongOptionItem()
                    deleteItem.bVisible = true
                    deleteItem.bEnable = true
                    deleteItem.option_Type = 5
                    deleteItem.icon_ID = R.drawable.veltabex_ic_delete_new
                    deleteItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Delete")
                    moptionList.add(deleteItem)

                } else {
                    // Subscribe to or unsubscribe from a playlist
                    val favouriteItem = SongOptionItem()
                    favouriteItem.bVisible = true
                    favouriteItem.bEnable = true
                    favouriteItem.option_Type = 3
                    if (bFavorites) {
                        favouriteItem.icon_ID = R.drawable.mga_ic_list_s
                        favouriteItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Unsubscribe")
                    } else {
                        favouriteItem.icon_ID = R.drawable.setting_ic_imsource
                        favouriteItem.strTitle = DrawableTextUtils.getDisplayString("veltabex_Subscribe")
                    }
                    moptionList.add(favouriteItem)
                }
            }
        }
    }

    private fun showDeleteConfirm() {
        // A dialog that is still showing is closed before a new one is made, so only one
        // confirmation is open at a time.
        if (mConfirmDialog?.isShowing == true) {
            mConfirmDialog?.dismiss()
            mConfirmDialog = null
        }

        val buttonColor = ThemeColors.buttonColor

        mConfirmDialog = ActionDialog(activity, R.style.CustomDialog)
        mConfirmDialog?.show()
        mConfirmDialog?.setTitle(DrawableTextUtils.getDisplayString("veltabex_Please_note"))
        mConfirmDialog?.setMessage(
            DrawableTextUtils.getDisplayString("veltabex_Are_you_sure_want_to_delete_this_playlist_")
        )
        mConfirmDialog?.setLeftButtonTextAndColor(
            DrawableTextUtils.getDisplayString("veltabex_Cancel"),
            buttonColor
        )
        mConfirmDialog?.setRightButtonTextAndColor(
            DrawableTextUtils.getDisplayString("veltabex_Delete"),
            buttonColor
        )
        mConfirmDialog?.setConfirmOnly(true)
        mConfirmDialog?.setCanceledOnTouchOutside(false)

        mConfirmDialog?.setActionListener(object : ActionDialog.DialogActionListener {
            override fun onRightButtonClicked() {
                mConfirmDialog?.dismiss()
                // Ownership is checked again at confirm time. Own playlists are deleted on the
                // server, while others are unsubscribed. The same dialog serves both.
                if (isOwnPlaylist()) {
                    deleteOwnPlaylist()
                } else {
                    unsubscribeFromPlaylist()
                }
            }

            override fun onLeftButtonClicked() {
                mConfirmDialog?.dismiss()
            }
        })
    }

    private fun showNewPlaylistDialog() {
        mNameDialog = CreatePlaylistDialog(activity, R.style.CustomDialog)
        mNameDialog?.setTitleText(DrawableTextUtils.getDisplayString("veltabex_New_playlist"))
        mNameDialog?.setHintText(DrawableTextUtils.getDisplayString("veltabex_Enter_a_name_for_this_playlist"))
        mNameDialog?.setDefaultText("")
        mNameDialog?.setCancelButton(DrawableTextUtils.getDisplayString("veltabex_Cancel"), ThemeColors.buttonColor)
        mNameDialog?.setConfirmButton(DrawableTextUtils.getDisplayString("veltabex_Save"), ThemeColors.buttonColor)
        mNameDialog?.setConfirmEnabled(true)
        mNameDialog?.setCallback(object : CreatePlaylistDialog.InputCallback {
            override fun onConfirm(name: String) {
                mNameDialog?.dismiss()
                // A blank name is ignored after the dialog closes. Otherwise the rename keeps the
                // playlist's current public and collaborative flags.
                if (!StringUtils.isBlank(name)) {
                    val item = currentItem
                    if (item is VeltabexPlaylistItem)
                        updatePlaylistSettings(name, item.is_public, item.is_collaborative)
                }
            }

            override fun onCancel() {
                mNameDialog?.dismiss()
            }
        })
        mNameDialog?.show()
    }

    /**
     * Sends the name and both flags together, so renames and privacy changes share one request.
     * The local item, title, privacy subtitle and observers are updated only on success, on the
     * main thread. Failures change nothing.
     */
    private fun updatePlaylistSettings(name: String, isPublic: Boolean, isCollaborative: Boolean) {
        val fatherItem = currentItem
        if (fatherItem != null && fatherItem is VeltabexPlaylistItem) {
            VeltabexApi.updatePlaylistName(fatherItem.id, name, isPublic, isCollaborative, object : VeltabexApi.ItemsCallback {
                override fun onError(e: Throwable?, errorCode: Int) { }
                override fun onSuccess(items: List<VeltabexBaseItem>?) {
                    UiUtils.runOnMainThread {
                        fatherItem.name = name
                        detailView?.setTitle(name)
                        VeltabexObervableInstaller.me().notifyVeltabexStatus(MessageItem(MessageType.Type_Edit_Playlist_Name))
                        val privacyStatus = if (isCollaborative)
                            DrawableTextUtils.getDisplayString("veltabex_Collaborative")
                        else if (isPublic)
                            DrawableTextUtils.getDisplayString("veltabex_Public")
                        else
                            DrawableTextUtils.getDisplayString("veltabex_Private")
                        detailView?.setSubTitle2(privacyStatus, R.drawable.device_ic_network)
                    }
                }
            })
        }
    }

    private fun showPrivacyDialog() {
        val textColor = AppContext.resources.getColor(R.color.veltabex_dialog_text)

        val builder = ListDialogBuilder(activity)
        val listDialog = builder.build()
            .setCancelable(true)
            .setCancelTextColor(textColor)
            .setCanceledOnTouchOutside(true)

        listDialog.setTitle("")
        listDialog.setCancelText(DrawableTextUtils.getDisplayString("veltabex_Cancel"))
        // The three choices send the pairs (public, collaborative) as (false, false), (true,
        // false) and (false, true). Each keeps the current name, or "" when the item is missing.
        listDialog.addItem(DrawableTextUtils.getDisplayString("veltabex_Private"), textColor) {
            updatePlaylistSettings(currentItem?.name ?: "", false, false)
        }
        listDialog.addItem(DrawableTextUtils.getDisplayString("veltabex_Public"), textColor) {
            updatePlaylistSettings(currentItem?.name ?: "", true, false)
        }
        listDialog.addItem(DrawableTextUtils.getDisplayString("veltabex_Collaborative"), textColor) {
            updatePlaylistSettings(currentItem?.name ?: "", false, true)
        }
        listDialog.show()
    }

    private fun updateEmptyView() {
        mainHandler.post {
            // The "no results" text is shown whenever the inner adapter has no items, including
            // after a failed load.
            if ((adapter?.itemCount ?: 0) <= 0) {
                detailView?.emptyView?.text = DrawableTextUtils.getDisplayString("veltabex_No_Results")
                detailView?.emptyView?.visibility = View.VISIBLE
            } else {
                detailView?.emptyView?.visibility = View.GONE
            }
        }
    }

    // === Base class overrides ===

    @SuppressLint("NotifyDataSetChanged")
    override fun bindSlots() {
        recyclerView?.setOnRefreshListener {
            // Pull-to-refresh goes back to page 0 and replaces the list. Load-more moves to the
            // next page before requesting it, and postResults then appends.
            loadingMore = false
            pageIndex = 0
            loadData()
        }
        recyclerView?.setOnLoadMoreListener {
            loadingMore = true
            pageIndex++
            loadData()
        }
        detailView?.setOnMenuItemClickListener(object : CustomDetailView.MenuItemClickListener {
            override fun onMenuOneClick() {
                playAlbumList()
            }

            override fun onMenuTwoClick() {
                // Clicks within 1000 ms of the previous one are dropped, so one tap cannot start
                // two favourite checks and open two dialogs.
                if (UiUtils.isFastClick(1000L))  // Prevent 2nd click from going through
                    return
                playAll()
            }

            override fun onMenuThreeClick() {
            }

            override fun onMenuPlayClick() {
                // Play turns shuffle off and starts from the first track.
                changePlayMode(false)
                playTrackAt(0)
            }

            override fun onMenuSetMomentClick() {
                playTrackAt(0)
            }

            override fun onMenuShuffleClick() {
                val songCount = adapter?.data?.firstOrNull()?.data?.size ?: 0
                if (songCount > 0) {
                    changePlayMode(true)
                    // Shuffle picks a random start in [0, count). With 12 tracks that is 0 to 11.
                    // An empty list does nothing.
                    playTrackAt(Random().nextInt(songCount))
                }
            }

            override fun onMenuFourClick() {
            }
        })

    }

    override fun initView() {
        val view = cview.findViewById<CustomDetailView>(R.id.custom_detail_view)
        detailView = view
        recyclerView = view?.recyclerView

        adapter = VeltabexDetailAdapter(this)
        // Playlists use the "Normal List" row layout and everything else uses "Reveal". The value
        // is read once here, so currentItem must already be set.
        adapter?.setLayoutType(if (currentItem is VeltabexPlaylistItem) "Normal List" else "Reveal")
        adapter?.setFatherItem(currentItem)

        wrapperAdapter = HeaderWrapperAdapter(adapter)
        val layoutManager = LinearLayoutManager(AppContext.context)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setAdapter(wrapperAdapter)

        // Load-more starts on only for playlists. postResults then keeps it on only while pages
        // come back full.
        recyclerView?.setLoadMoreEnabled(currentItem is VeltabexPlaylistItem)

        detailView?.setMenuOneVisible(false)
        detailView?.setMenuOneImage(R.drawable.devlist_ic_add)
        detailView?.setMenuTwoVisible(true)
        detailView?.setMenuTwoImage(R.drawable.veltabex_ic_more)

        val parent = activity
        if (parent != null && parent is AppCompatActivity) {
            parent.setSupportActionBar(detailView?.toolbar)
            setHasOptionsMenu(true)
            if (!AppContext.isUSBAudio) {
                val layoutParams = detailView?.toolbar?.getLayoutParams()
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    // Unless in USB-audio mode, the toolbar is pushed down by the status bar
                    // height, so it sits below the status bar.
                    layoutParams.setMargins(0, UiUtils.getStatusBarHeight(), 0, 0)
                    detailView?.toolbar?.requestLayout()
                }
            }

            val actionBar = parent.supportActionBar
            if (actionBar != null)
                actionBar.setHomeAsUpIndicator(R.drawable.back_ic_off)

            val xActionBar = parent.supportActionBar
            if (xActionBar != null)
                xActionBar.setDisplayHomeAsUpEnabled(true)
        }

        initPageView(cview)
        // Shows the header from the data the item already carries, before any load finishes.
        updateHeader()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept in cview. When the fragment comes back from the back stack,
        // the same view is returned without running setup again.
        if (cview == null) {
            cview = inflater.inflate(R.layout.containerview_for_veltabex_detail, null)
            initView()
            bindSlots()
            initUtils()
        }
        return cview
    }

    override fun onFragAnimationEnd() {
        // Starts the first list refresh 100 ms after the enter animation finishes.
        mainHandler.postDelayed( { refreshList() }, 100)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            FragmentNavigator.popBackStack(this)
        }
        // Every menu item is reported as handled. Only the home button navigates back.
        return true
    }

    /**
     * Consume all touches on this view
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning true consumes any touch that reaches the root view, so it does not fall
        // through to the views underneath.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!AppContext.isUSBAudio) {
            // Outside USB-audio mode the root padding is cleared; the toolbar margin set in
            // initView leaves room for the status bar instead.
            view.setPadding(0, 0, 0, 0)
        }

        view.requestLayout()
        view.setOnTouchListener(this)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun update(observable: Observable?, data: Any?) {
        super.update(observable, data)

        if (data is MessageMenuObject) {
            // When a fragment-hide message arrives, the list is redrawn on the main thread. Other
            // messages are left to the base class.
            if (data.type == MessageMenuType.TYPE_FRAGMENT_HIDE)
                mainHandler.post { wrapperAdapter?.notifyDataSetChanged() }
        }
    }

    fun refreshList() {
        recyclerView?.refresh()
    }
}
